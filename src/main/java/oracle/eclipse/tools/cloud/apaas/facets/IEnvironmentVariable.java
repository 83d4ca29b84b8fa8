/*
 * Declares a name and value pair as a model element whose properties are read through Value
 * wrappers.
 */
package oracle.eclipse.tools.cloud.apaas.facets;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Required;

/**
 * An environment variable that a deployed application is given.
 */
public interface IEnvironmentVariable extends Element {

	ElementType TYPE = new ElementType(IEnvironmentVariable.class);

	/**
	 * The name must be set, since DeploymentResource uses it as the JSON key.
	 */
	@Required
	@Label(standard = "name")
	ValueProperty PROP_NAME = new ValueProperty(TYPE, "Name");
	Value<String> getName();
	void setName(String name);

	/**
	 * The value is optional.
	 */
	@Label(standard = "value")
	ValueProperty PROP_VALUE = new ValueProperty(TYPE, "Value");
	Value<String> getValue();
	void setValue(String value);
}
