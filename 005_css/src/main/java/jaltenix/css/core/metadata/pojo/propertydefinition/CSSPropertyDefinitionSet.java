package jaltenix.css.core.metadata.pojo.propertydefinition;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Simple POJO which groups the property definitions together into a single object. The internal 
 * data structure is a Map&lt;String, CSSPropertyDefinition&gt;, so the definitions can be
 * easily accessed using a lookup key.</p>
 * 
 * <p>Note, the lookup key may be different than the definition's explicitly declared Code attribute.</p>
 */
public class CSSPropertyDefinitionSet implements Serializable {
	
	/**
	 * Starts as an empty mutable HashMap, so a new set returns an empty list rather than failing
	 * on null.
	 */
	private Map<String, CSSPropertyDefinition> mPropertyDefinitionMap = new HashMap<>();
	
	public CSSPropertyDefinitionSet() {
		
	}
	
	/**
	 * <p>Retrieves the internal map whose keys are the unique lookup codes, and the values are the corresponding
	 * property definitions. This map is not guaranteed to be modifiable.</p>
	 */
	public Map<String, CSSPropertyDefinition> getPropertyDefinitionMap() {
		return mPropertyDefinitionMap;
	}
	
	/**
	 * Replaces the map by reference; a later null here makes both getters fail or return null.
	 */
	public void setPropertyDefinitionMap(Map<String, CSSPropertyDefinition> pPropertyDefinitionMap) {
		mPropertyDefinitionMap = pPropertyDefinitionMap;
	}
	
	/**
	 * <p>Retrieves an un-modifiable copy of the internal map's values, sorted by sequence number.</p>
	 */
	public List<CSSPropertyDefinition> toPropertyDefinitionList() {
		// Definitions with equal sequence numbers keep the map's iteration order, which a HashMap
		// does not fix. The list from toList() cannot be modified.
		return mPropertyDefinitionMap.values().stream()
								   .sorted(Comparator.comparingInt(CSSPropertyDefinition::getSequenceNumber))
								   .toList();
	}

}
