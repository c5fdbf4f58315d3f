package jaltenix.css.model.utils;

import jaltenix.css.core.metadata.pojo.EntityType;
import jaltenix.css.core.metadata.pojo.RunOptionsGroup;
import jaltenix.css.core.runoption.RunOptionsIterator;
import jaltenix.css.core.userpreferences.UserPreferencesGroup;
import jaltenix.css.core.userpreferences.UserPreferencesIterator;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.plugin.PluginIntegrationFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

public class CSSMetadataUtils 
{
	/**
	 * Get all the run options and user preferences codes.
	 * @param pApplicationType The application type.
	 * @return Map containing all the run options and user preferences.  
	 */
	public static Map<String, String> getRunOptionAndUserPreferenceCodes(CSSApplicationTypeEnum pApplicationType)
	{
		// The user preference pass runs second, so when a code appears in both sets, the user
		// preference name wins.
		HashMap<String, String> allCodeNames = new HashMap<String, String>(getRunOptionCodes(pApplicationType));
		allCodeNames.putAll(getUserPreferenceCodes(pApplicationType));

		return allCodeNames;
	}

	/**
	 * Get the user preference codes.
	 * @param pApplicationType The application type.
	 * @return Map containing user preference codes and names.
	 */
	public static Map<String, String> getUserPreferenceCodes(CSSApplicationTypeEnum pApplicationType) 
	{
		HashMap<String, String> prefCodeNames = new HashMap<String, String>();
		UserPreferencesGroup userPreferences = PluginIntegrationFactory.getInstance(pApplicationType).getMetadata().getUserPreferencesGroups();
		// Runnable::run as the executor runs each put on the calling thread before runAsync
		// returns, so the HashMap is fully filled when returned and is not shared across threads.
		new UserPreferencesIterator(userPreferences).onEach(option -> CompletableFuture.runAsync(() -> prefCodeNames.put(option.getCode(), option.getName()), Runnable::run));
		return prefCodeNames;
	}

	/**
	 * Get all the run option codes.
	 * @param pApplicationType The application type.
	 * @return Map containing all the run options.  
	 */
	public static Map<String, String> getRunOptionCodes(CSSApplicationTypeEnum pApplicationType) 
	{
		HashMap<String, String> runOptionCodeNames = new HashMap<String, String>();
		RunOptionsGroup runOptions = PluginIntegrationFactory.getInstance(pApplicationType).getMetadata().getRunOptions();
		// The same direct-executor pattern as the user preferences: puts run synchronously on the
		// calling thread.
		new RunOptionsIterator(runOptions).onEach(option -> CompletableFuture.runAsync(() -> runOptionCodeNames.put(option.getCode(), option.getName()), Runnable::run));
		return runOptionCodeNames;
	}

	/**
	 * Get all the entity types
	 * @param pApplicationType The application type
	 * @return The entity types
	 */
	public static Map<String, String> getEntityTypeCodes(CSSApplicationTypeEnum pApplicationType)
	{
		List<EntityType> entities = PluginIntegrationFactory.getInstance(pApplicationType).getMetadata().getEntityTypes();
		
		// Duplicate entity codes keep the first name rather than throwing IllegalStateException; a
		// null name would still throw.
		return entities.stream().collect(Collectors.toMap(e -> e.getCode(), e -> e.getName(), (a, b) -> a));
	}
}
