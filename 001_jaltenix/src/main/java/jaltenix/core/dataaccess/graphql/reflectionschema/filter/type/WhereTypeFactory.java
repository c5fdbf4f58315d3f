/*
 * Maps each WhereTypeEnum constant to a new instance of its WhereType subclass, so a caller can
 * look up the operator and then call one of its parse methods. Fourteen constants are handled.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema.filter.type;

import jaltenix.core.dataaccess.graphql.schema.enums.WhereTypeEnum;

public class WhereTypeFactory {

    /**
     * Each call builds a new object, and the subclasses shown hold no fields, so any two instances
     * of one type behave alike. A null pWhereType throws NullPointerException at the switch.
     */
    public static WhereType getImpl(WhereTypeEnum pWhereType) {
        WhereType type;

        switch (pWhereType) {
            case eq:
                type = new EqualsWhereType();
                break;
            case ne:
                type = new NotEqualsWhereType();
                break;
            case eqi:
                type = new EqualsIgnoreCaseWhereType();
                break;
            case start:
                type = new StartsWithWhereType();
                break;
            case end:
                type = new EndsWithWhereType();
                break;
            case gt:
                type = new GreaterThanWhereType();
                break;
            case lt:
                type = new LessThanWhereType();
                break;
            case inc:
                type = new IncludesWhereType();
                break;
            case inci:
                type = new IncludesIgnoreCaseWhereType();
                break;
            case ninc:
                type = new NotIncludesWhereType();
                break;
            case btwn:
                type = new BetweenWhereType();
                break;
            case rel:
                type = new RelativeWhereType();
                break;
            case empty:
                type = new EmptyWhereType();
                break;
            case nempty:
                type = new NotEmptyWhereType();
                break;
            // A WhereTypeEnum constant with no case here throws IncompatibleClassChangeError. A
            // new operator needs its own subclass and a case in this switch.
            default:
                throw new IncompatibleClassChangeError();
        }

        return type;
    }

}
