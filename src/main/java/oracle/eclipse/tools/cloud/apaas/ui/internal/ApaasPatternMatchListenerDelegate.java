package oracle.eclipse.tools.cloud.apaas.ui.internal;

import java.net.MalformedURLException;

import oracle.eclipse.tools.cloud.ui.CloudUiPlugin;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.BadPositionCategoryException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.IHyperlink;
import org.eclipse.ui.console.IPatternMatchListener;
import org.eclipse.ui.console.PatternMatchEvent;
import org.eclipse.ui.console.TextConsole;
import org.eclipse.ui.internal.console.ConsoleHyperlinkPosition;

/**
 * Monitors pattern matches for a Console 
 * 
 */
@SuppressWarnings("restriction")
public class ApaasPatternMatchListenerDelegate implements IPatternMatchListener
{
  
  /***
   * The console manager 
   */
  private IConsoleManager fConsoleManager = ConsolePlugin.getDefault().getConsoleManager();

  /**
   * Invoked when the match is started against the given console 
   */
  public void connect(TextConsole console)
  {
    this.console=console;
  }
  
  /**
   * Set by connect; addHyperlink dereferences it, so matches must only arrive after connect has
   * run.
   */
  private TextConsole console = null;
  
  /* 
   * Invoked when the match is disconnected from this listener
   */
  public void disconnect()
  {
    
  }

  /**
   * Adds a hyperlink to the document so it can be detected later
   * 
   * @param offset position relative to editor input
   * @param length length of the region
   */
  public void addHyperlink(int offset, int length) throws BadLocationException
  {
    IDocument document= console.getDocument();
    // The matched text itself becomes the link target.
    String url = document.get(offset,length);   
    HttpLink hyperlink = new HttpLink(url);

    ConsoleHyperlinkPosition hyperlinkPosition = new ConsoleHyperlinkPosition(hyperlink, offset, length);
    
    try
    {
      // Registering the position under the console hyperlink category is what lets the console
      // find the link on click, and the refresh redraws the console so the link shows.
      document.addPosition(ConsoleHyperlinkPosition.HYPER_LINK_CATEGORY, hyperlinkPosition);
      fConsoleManager.refresh(console);
    }
    catch (BadPositionCategoryException e)
    {
      ConsolePlugin.log(e);
    }
  }

  /* 
   * Adds a hyperlink for each matched http url.
   * @see org.eclipse.ui.console.IPatternMatchListener#matchFound(org.eclipse.ui.console.PatternMatchEvent)
   */
  public void matchFound(PatternMatchEvent event)
  {
    try
    {
      addHyperlink(event.getOffset(),event.getLength());
    }
    catch (BadLocationException e)
    {
      // A match outside the document is printed and skipped, so no link is added for it.
      e.printStackTrace();
    } 
  }

  /* 
   * Return the pattern to be used - an http or https url
   */
  public String getPattern()
  {
    // An http or https scheme followed by any run of non-whitespace, so trailing punctuation such
    // as a period or closing parenthesis stays in the URL.
    return "(https?:\\/\\/\\S+)";
  }
  
  /*
   * Return the compiler flags - none
   */
  public int getCompilerFlags()
  {
    return 0;
  }

  /*
   * Return null so no line qualifier is used
   */
  public String getLineQualifier()
  {
    // With no qualifier, every line is tested against the pattern.
    return null;
  }

  /**
   * Custom HyperLink to open up another browser tab
   * 
   *
   */
  private class HttpLink implements IHyperlink
  {
    /**
     * The url link the hyperlink points to.
     */
    String url;
    
    /**
     * Constructor
     * @param url
     */
    public HttpLink(String url)
    {
      this.url = url;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.console.IHyperlink#linkEntered()
     */
    public void linkEntered()
    {
    }

    /**
     * (non-Javadoc)
     * @see org.eclipse.ui.console.IHyperlink#linkExited()
     */
    public void linkExited()
    {
    }
    
    /**
     * (non-Javadoc)
     * @see org.eclipse.ui.console.IHyperlink#linkActivated()
     */
    public void linkActivated()
    {

      try
      {
        // Failures to open the browser are shown to the user in an error dialog.
        CloudUiPlugin.openURL(url);
      }
      catch (PartInitException | MalformedURLException e)
      {
        MessageDialog.openError(null, "Open URL", e.getMessage());
      }
    }
  }
}
