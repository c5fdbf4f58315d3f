/*
 * Models a tree of named values as an insertion-ordered map from string keys to nodes. Each node
 * is one of three kinds: a text value, a nested object map, or a list of nodes.
 */
package jaltenix.css.core.output.document.input;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class DataNode extends LinkedHashMap<String, DataNode.INodeValue> {
   /**
    * Interface that handles all of the node types
    */
   public sealed interface INodeValue extends Serializable permits TextNodeValue, ObjectNodeValue, ListNodeValue {}

   /**
    * A simple value node
    */
   public record TextNodeValue(Serializable value) implements INodeValue {}

   /**
    * Object node
    */
   public static final class ObjectNodeValue extends DataNode implements INodeValue {
      public ObjectNodeValue() {
      }

      /**
       * Copies the given node's entries into a new map; the child nodes themselves are shared
       * between the two maps, not cloned.
       */
      public ObjectNodeValue(ObjectNodeValue pRunDetails) {
         putAll(pRunDetails);
      }

      /**
       * Narrows the return type so that a chain started on an object node keeps returning
       * ObjectNodeValue.
       */
      @Override
      public DataNode.ObjectNodeValue with(String key, INodeValue value) {
         super.with(key, value);
         return this;
      }
   }

   /**
    * List of values node
    */
   public record ListNodeValue(List<? extends INodeValue> value) implements INodeValue {}

   /**
    * A repeated key replaces its value but keeps the key's first position in the order.
    */
   public DataNode with(String key, INodeValue value) {
      super.put(key, value);
      return this;
   }
}
