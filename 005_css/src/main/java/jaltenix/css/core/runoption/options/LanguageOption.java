/*
 * Reads the LANGUAGE run option into a language and NLS-language pair, and before each step's data
 * source fetch puts both into the fetch context as replacement tokens, so queries run with that
 * language. The legend shows only the NLS language. The nested record's factory accepts either an
 * existing LanguageInput or a map of strings. Any other input, including null or a map without
 * both values, falls back to US and AMERICAN with a warning.
 */
package jaltenix.css.core.runoption.options;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.metadata.tokens.MetadataTokenKey;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Applies language to the queries to be run.
 *
 */
public class LanguageOption extends OutputRunOption
{
   /** The Constant serialVersionUID. */
   private static final long serialVersionUID = -1928978709905995004L;

   /* The language specifics */
   private final LanguageInput mLanguageInput;

   /**
    * Instantiates a new language option.
    *
    * @param pAllOptions all of the options for the current CSS Export run.
    */
   public LanguageOption(final Map<RunOptionEnum, Serializable> pAllOptions)
   {
      super(pAllOptions);
      // fromSerializable never returns null, so the fetch hook and the legend use mLanguageInput
      // without checking it.
      mLanguageInput = LanguageInput.fromSerializable(pAllOptions.get(RunOptionEnum.LANGUAGE));
   }

   /**
    * The Class LanguageInput.
    *
    * @param language the language
    * @param nlsLanguage the NLS language
    */
   public static record LanguageInput(String language, String nlsLanguage) implements Serializable
   {
      /** The Constant LOG. */
      private static final FlexLogger LOG = FlexLogger.getLogger(LanguageInput.class.getName());

      public static LanguageInput fromSerializable(final Serializable pObj)
      {
         final String methodName = "fromSerializable";

         // instanceof is false for null, so a missing LANGUAGE entry falls through to the default
         // below.
         if (pObj instanceof LanguageInput)
         {
            return (LanguageInput) pObj;
         }
         else if (pObj instanceof Map<?, ?> mapObj)
         {
            // The keys "value" and "title" are checked first; "language" and "nlsLanguage" are
            // used only when these are empty, e.g. {language: "X", nlsLanguage: "Y"} yields ("X",
            // "Y").
            String language = (String) mapObj.get("value");
            String nlsLanguage = (String) mapObj.get("title");

            if (FlexCommonUtils.isEmpty(language))
            {
               language = (String) mapObj.get("language");
            }

            if (FlexCommonUtils.isEmpty(nlsLanguage))
            {
               nlsLanguage = (String) mapObj.get("nlsLanguage");
            }

            // Both parts must be non-empty; a map that supplies only one of them gets the full
            // default pair, not a mix.
            if (FlexCommonUtils.isNotEmpty(language) && FlexCommonUtils.isNotEmpty(nlsLanguage))
            {
               return new LanguageInput(language, nlsLanguage);
            }
         }

         LOG.logWarning(methodName, "The provided object {0} is required to have both \"value\" (language) and \"title\" (nlsLanguage) attributes. Defaulting LanguageInput to US language and AMERICAN nlsLanguage.", FlexCommonUtils.toString(pObj));
         return new LanguageInput("US", "AMERICAN");
      }
   }

   @Override
   public void beforeStepDataSourceFetch(final ProcessGroupStep pProcessGroupStep, final ModuleStepFetchContext pFetchContext,
      final CSSDataSource pEnvironment)
   {
      // putAll replaces any values already stored under these two tokens in the context's
      // replacement map.
      pFetchContext.getReplacementTokens().putAll(Map.of(MetadataTokenKey.LANGUAGE.getReplacementToken(), MetadataTokenKey.LANGUAGE.toReplacementValue(mLanguageInput.language()),
         MetadataTokenKey.NLS_LANGUAGE.getReplacementToken(), MetadataTokenKey.NLS_LANGUAGE.toReplacementValue(mLanguageInput.nlsLanguage())));
   }

   @Override
   public boolean isValid()
   {
      return true;
   }

   @Override
   public List<OutputLegendField> getRunOptionGroupLegendValues()
   {
      // Only the NLS language goes into the legend; the short language code is not shown.
      return List.of(
         new OutputLegendField("Language", new TextValue(mLanguageInput.nlsLanguage()))
         );
   }
}
