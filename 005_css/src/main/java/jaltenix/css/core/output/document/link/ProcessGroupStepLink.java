/*
 * Makes a DocumentLink whose internal reference joins the owning process group's name and the
 * module step's name, e.g. group "Billing" and step "Load" give "Billing - Load". The one-argument
 * constructor leaves the external reference null.
 */
package jaltenix.css.core.output.document.link;

import jaltenix.css.core.output.document.OutputDocument;
import jaltenix.css.core.process.input.ProcessGroupStep;

public class ProcessGroupStepLink extends DocumentLink {

    public ProcessGroupStepLink(ProcessGroupStep pProcessGroupStep) {
        this(pProcessGroupStep, null);
    }

    public ProcessGroupStepLink(ProcessGroupStep pProcessGroupStep, OutputDocument pExternalReference) {
        super(getProcessGroupStepInternalRef(pProcessGroupStep), pExternalReference);
    }

    public static String getProcessGroupStepInternalRef(ProcessGroupStep pProcessGroupStep) {
        return String.format("%s - %s", pProcessGroupStep.getProcessGroup().getName(), pProcessGroupStep.getModuleStep().getName());
    }
}
