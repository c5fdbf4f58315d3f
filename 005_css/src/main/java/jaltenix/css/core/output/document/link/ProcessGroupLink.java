/*
 * Makes a DocumentLink whose internal reference is the process group's name, optionally tied to a
 * document. The one-argument constructor leaves the external reference null.
 */
package jaltenix.css.core.output.document.link;

import jaltenix.css.core.output.document.OutputDocument;
import jaltenix.css.core.process.input.ProcessGroup;

public class ProcessGroupLink extends DocumentLink {
    public ProcessGroupLink(ProcessGroup pProcessGroup, OutputDocument pExternalReference) {
        super(getProcessGroupInternalRef(pProcessGroup), pExternalReference);
    }

    public ProcessGroupLink(ProcessGroup pProcessGroup) {
        this(pProcessGroup, null);
    }

    public static String getProcessGroupInternalRef(ProcessGroup pProcessGroup) {
        return pProcessGroup.getName();
    }
}
