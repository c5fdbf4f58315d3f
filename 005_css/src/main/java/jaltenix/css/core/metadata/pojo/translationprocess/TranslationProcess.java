/*
 * Pairs one pre-process and one post-process for a structured text property; both use raw generic
 * types, so their configs come back as Serializable and callers wanting a specific config type
 * must cast.
 */
package jaltenix.css.core.metadata.pojo.translationprocess;

import java.io.Serializable;

public class TranslationProcess implements Serializable {

	private static final long serialVersionUID = 814221426842040440L;
	
	private TranslationPreProcess mPreProcess;
	private TranslationPostProcess mPostProcess;
	
	public TranslationPreProcess getPreProcess() {
		return mPreProcess;
	}
	public void setPreProcess(TranslationPreProcess pPreProcess) {
		this.mPreProcess = pPreProcess;
	}
	public TranslationPostProcess getPostProcess() {
		return mPostProcess;
	}
	public void setPostProcess(TranslationPostProcess pPostProcess) {
		this.mPostProcess = pPostProcess;
	}

}
