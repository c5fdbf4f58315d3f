/*
 * Gathers named Java classes as GraphQL object types and combines them into one union type. Each
 * addType records the class and the object type that SchemaUtils returns for it. getUnionType
 * builds the union from those types on its first call and caches it, so the name and all members
 * must be set before that call.
 */
package jaltenix.core.dataaccess.graphql.schema;

import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLUnionType;
import graphql.schema.TypeResolver;

import java.util.HashMap;
import java.util.Map;

public class UnionType
{
  private String                  mName;
  /**
   * A repeated name replaces the earlier entry here and in mRegisteredTypes.
   */
  private final Map<String, Class<?>> mTypes           = new HashMap<>();
  private final Map<String, GraphQLObjectType> mRegisteredTypes = new HashMap<>();
  private TypeResolver            mTypeResolver;
  private GraphQLUnionType        mUnionType;

  public UnionType()
  {
  }

  public void setTypeResolver(TypeResolver pTypeResolver)
  {
    mTypeResolver = pTypeResolver;
  }

  public TypeResolver getTypeResolver()
  {
    return mTypeResolver;
  }

  public void setName(String pName)
  {
    mName = pName;
  }

  public String getName()
  {
    return mName;
  }

  public void addType(String pName, Class<?> pClass)
  {
    mTypes.put(pName, pClass);
    GraphQLObjectType type = SchemaUtils.registerOutputObject(pName, null, pClass, null);
    mRegisteredTypes.put(pName, type);
  }

  public GraphQLUnionType getUnionType()
  {
    GraphQLUnionType.Builder builder = null;
    if (mUnionType == null)
    {
      builder = GraphQLUnionType.newUnionType();
      builder.name(getName());
      // This is HashMap iteration, so the member order need not follow addType order.
      for (Map.Entry<String, GraphQLObjectType> type : mRegisteredTypes.entrySet())
      {
        builder.possibleType(type.getValue());
      }

      mUnionType = builder.build();
    }
    return mUnionType;
  }

  public Map<String, Class<?>> getClassTypes()
  {
    return mTypes;
  }

  public GraphQLObjectType getType(String pName)
  {
    // Returns null for a name that was never added.
    return this.mRegisteredTypes.get(pName);
  }
}
