/*
 * Lists the application owner values that IFlexSettingsProvider.getApplicationOwner can return.
 */
package jaltenix.core.services.settings.enums;

public enum ApplicationOwnerEnum {

	FD,
	CSS,
	JUNIT;
	
}
