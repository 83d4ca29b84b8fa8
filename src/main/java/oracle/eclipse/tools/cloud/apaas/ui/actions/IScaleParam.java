/*
 * Sapphire model for scaling an application. It holds two required integer properties: memory in
 * GB, from 1 to 20, and instance count, from 1 to 6. Both default to 2. Each property has an
 * Integer setter and a String setter, and the String form is converted by Sapphire against the
 * same range.
 */
package oracle.eclipse.tools.cloud.apaas.ui.actions;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DefaultValue;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.NumericRange;
import org.eclipse.sapphire.modeling.annotations.Required;

public interface IScaleParam extends Element {

	public ElementType TYPE = new ElementType(IScaleParam.class);

	/**
	 * Values outside 1 to 20 are flagged by Sapphire validation rather than rejected by the
	 * setter.
	 */
	@Type(base = Integer.class)
	@Required
	@NumericRange(min = "1", max = "20")
	@Label(standard = "Memory (in GB)")
	@DefaultValue(text = "2")
	ValueProperty PROP_MEMORY = new ValueProperty(TYPE, "Memory");
	void setMemory(Integer memory);
	void setMemory(String memory);
	Value<Integer> getMemory();

	/**
	 * Limits the instance count to 1 to 6, with a default of 2.
	 */
	@Type(base = Integer.class)
	@Required
	@DefaultValue(text = "2")
	@NumericRange(min = "1", max = "6")
	@Label(standard = "instances")
	ValueProperty PROP_INSTANCES = new ValueProperty(TYPE, "Instances");
	void setInstances(Integer instances);
	void setInstances(String instances);
	Value<Integer> getInstances();
}
