package jaltenix.core.security.jdbc.framework;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.services.jdbc.framework.impl.FlexLOVValidator;
import jaltenix.core.services.services.SequenceGenerator;

import java.util.List;

/**
 * This class is a specialization of FlexDBRow class to use some custom services specific to this application/project.
 * @see jaltenix.core.dataaccess.jdbc.framework.FlexDBRow
 * 
 *
 * @param <T> - data object associated with the row
 * @param <S> - db row associated with the row
 */

public class FlexCoreSecurityServicesDBRow< T extends FlexDataObject , S extends FlexDBRow<T, S>> extends FlexDBRow<T,S>
{
	/**
	 * Keep this value fixed so serialized rows can still be read back.
	 */
	private static final long serialVersionUID = -229372738906260301L;

	/**
	 * The table definition passed here is used by the validators below through getDef().
	 */
	public FlexCoreSecurityServicesDBRow(FlexDBTable<S> pDef)
	{
		super(pDef);
	}
	
	/**
	 * Sequence numbers come from this module's generator. A new generator is created on each call.
	 */
	@Override
	protected Long _nextSequenceNumber(String pSequenceName)
	{
		return (new SequenceGenerator()).next(pSequenceName);
	}

	/**
	 * LOV validator to force the lov values to be specified inline
	 * @param pAttributeIndex
	 * @param pLOV
	 */
	protected FlexLOVValidator<S> _lovValidator( int pAttributeIndex, List<String> pLOV )
	{
		// The validator is bound to this row's table definition and to one attribute index.
		return new FlexLOVValidator<S>( getDef(), pAttributeIndex, pLOV );
	}
	
	/**
	 * LOV validator to force the attribute value to be verified with the values in the enum.
	 * @param pAttributeIndex - the attribute index
	 * @param pEnumClazz - the enum class
	 * @return - LOV Validator.
	 */
	protected FlexLOVValidator<S> _lovValidator( int pAttributeIndex, Class<? extends Enum> pEnumClazz )
	{
		// The enum supplies the allowed values for the attribute.
		return new FlexLOVValidator<S>( getDef(), pAttributeIndex, pEnumClazz );
	}	

	/**
	 * LOV validator that takes the LOV from the named filter and list
	 * @param pAttributeIndex
	 * @param pFilterName
	 * @param pListName
	 */
	protected FlexLOVValidator<S> _lovValidator( int pAttributeIndex, String pFilterName, String pListName )
	{
		// The allowed values are looked up by filter name and list name.
		return new FlexLOVValidator<S>( getDef(), pAttributeIndex, pFilterName, pListName );
	}
}
