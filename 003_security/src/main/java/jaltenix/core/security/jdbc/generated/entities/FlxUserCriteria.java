/*
 * Rewrites filters on two user flags into conditions on other columns: the two-factor flag becomes
 * a blank or non-blank test on the secret, and the password-expired flag becomes a comparison of
 * the password update time against the configured expiry period. All other attributes fall through
 * to the inherited behaviour.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.security.settings.FlexPasswordPolicySettings;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Criteria class to retrieve data from FLX_USER table.
 */
public class FlxUserCriteria
	extends FlexDBQueryCriteria
{

	public FlxUserCriteria(FlexJDBCDef pFlexJDBCDef)
	{
		super(pFlexJDBCDef);
	}
	/**
	 * Creates a new instance of FlxUserCriteria
	 */
	public FlxUserCriteria()
	{
		super();
	}

	@Override
	protected void equalInternal(int pAttributeIndex, Serializable pValue)
	{
		// "Y" selects users with a non-blank secret; any other value, including null, selects
		// blank secrets.
		if (FlxUserGenDBRow.TWOFACTORAUTHENABLED_INDEX == pAttributeIndex) {
			if ("Y".equals(pValue)) {
				isNotBlankInternal(FlxUserGenDBRow.TWOFACTORAUTHSECRET_INDEX);
			} else {
				isBlankInternal(FlxUserGenDBRow.TWOFACTORAUTHSECRET_INDEX);
			}
		} else if (FlxUserGenDBRow.PASSWORDEXPIRED_INDEX ==
			pAttributeIndex) {
			// expired: local users whose password is older than the expiry
			// period; not expired: everyone else, including external users

			int passwordExpiryDays = FlexPasswordPolicySettings.singleton()
				.getPasswordExpiryDays();
			// The parentheses keep the OR of the not-expired branch from binding with neighbouring
			// criteria.
			append("( ");
			if ("Y".equals(pValue) || "true".equals(pValue)) {
				// Cutoff is now minus the expiry days in milliseconds; for 90 days, 90 *
				// 86,400,000 = 7,776,000,000.
				leInternal(FlxUserGenDBRow.PASSWORDUPDATEDON_INDEX,
							new Timestamp(System.currentTimeMillis() -
									  (passwordExpiryDays * 24 * 60 * 60 *
									   1000L)));
				andEqual(FlxUserGenDBRow.LOCALUSER_INDEX, "Y");
			} else {
				gtInternal(FlxUserGenDBRow.PASSWORDUPDATEDON_INDEX,
							new Timestamp(System.currentTimeMillis() -
									  (passwordExpiryDays * 24 * 60 * 60 *
									   1000L)));
				orEqual(FlxUserGenDBRow.LOCALUSER_INDEX, "N");
			}
			endParentheses();
		} else {
			super.equalInternal(pAttributeIndex, pValue);
		}
	}

	@Override
	protected void notEqualInternal(int pAttributeIndex, Serializable pValue)
	{
		// Inverse of the equality case: not "Y" means a non-blank secret.
		if (FlxUserGenDBRow.TWOFACTORAUTHENABLED_INDEX == pAttributeIndex) {
			if ("Y".equals(pValue)) {
				isBlankInternal(FlxUserGenDBRow.TWOFACTORAUTHSECRET_INDEX);
			} else {
				isNotBlankInternal(FlxUserGenDBRow.TWOFACTORAUTHSECRET_INDEX);
			}
		} else {
			super.notEqualInternal(pAttributeIndex, pValue);
		}
	}
}
