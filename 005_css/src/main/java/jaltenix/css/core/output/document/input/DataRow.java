package jaltenix.css.core.output.document.input;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * A single output row: either ordered key/value cells or a section heading.
 */
public class DataRow {
   private LinkedHashMap<TextValue, TextValue> mKeyValues;
   /**
    * Transient and rebuilt lazily from mKeyValues, so it never needs to be stored with the row.
    */
   private transient Map<String, TextValue> mValueLookups;
   private TextValue mSectionHeading;

   public DataRow() {
   }

   public DataRow(LinkedHashMap<TextValue, TextValue> pKeyValues) {
      mKeyValues = pKeyValues;
   }

   public DataRow(TextValue pSectionHeading) {
      mSectionHeading = pSectionHeading;
   }

   public Map<TextValue, TextValue> getKeyValues() {
      return mKeyValues;
   }

   /**
    * Matches on the key's plain text and ignores its styles, link and id.
    */
   public TextValue getValueByKey(String pKey) {
      return getValueLookups().get(pKey);
   }

   public boolean containsKey(String pKey) {
      return getValueLookups().containsKey(pKey);
   }

   public void setKeyValues(LinkedHashMap<TextValue, TextValue> pKeyValues) {
      mKeyValues = pKeyValues;
      mValueLookups = null;
   }

   /**
    * Creates the map on first use, so a row built with the no-argument or heading constructor can
    * still take cells.
    */
   public void putKeyValue(TextValue pKey, TextValue pValue) {
      if (mKeyValues == null) {
         mKeyValues = new LinkedHashMap<>();
      }
      mKeyValues.put(pKey, pValue);
      mValueLookups = null;
   }

   public TextValue getSectionHeading() {
      return mSectionHeading;
   }

   public void setSectionHeading(TextValue pSectionHeading) {
      mSectionHeading = pSectionHeading;
   }

   private Map<String, TextValue> getValueLookups() {
      // The lookup is cleared whenever cells are set or put, and rebuilt when it is missing or
      // its size differs from the map. Two keys with equal text
      // make toMap throw IllegalStateException, and a null value makes it throw
      // NullPointerException.
      if (mKeyValues == null) {
         return Collections.emptyMap();
      }
      if (mValueLookups == null || mValueLookups.size() != mKeyValues.size()) {
         mValueLookups = mKeyValues.entrySet()
                                   .stream()
                                   .collect(Collectors.toMap(entry -> entry.getKey().getTextValue(), Map.Entry::getValue));
      }
      return mValueLookups;
   }
}
