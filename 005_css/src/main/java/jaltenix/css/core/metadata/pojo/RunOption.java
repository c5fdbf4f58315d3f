/*
 * Adds no members to BasePropertyDefinition; RunOptionsGroup types its options list with it.
 */
package jaltenix.css.core.metadata.pojo;

public class RunOption extends BasePropertyDefinition
{

}
