package jaltenix.css.core.output.legend;

import jaltenix.css.core.output.document.input.DataRow;

import java.util.List;

/**
 * Defines the functionality made available by output legends of documents
 * 
 */
public interface IDocLegend {

	/**
	 * Writes the legend within the document in a format specific to the document
	 * 
	 * @param pLegendInput
	 */
	void writeLegend(List<DataRow> pLegendInput);
}
