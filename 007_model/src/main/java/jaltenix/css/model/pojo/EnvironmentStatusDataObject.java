package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.css.model.enums.EnvironmentStatusEnum;

/**
 * Class that holds environment status, environment id and status message
 */
public class EnvironmentStatusDataObject extends FlexDataObject {

    private static final long serialVersionUID = -604349473001049050L;

    /**
     * Represents status of the environment
     */
    private EnvironmentStatusEnum mStatus;
    /**
     * Represents the status message
     */
    private String mMessage;
    /**
     * Represents the environment id
     */
    private Long mEnvironmentId;

    public EnvironmentStatusEnum getStatus() {
        return mStatus;
    }

    public void setStatus(EnvironmentStatusEnum pStatus) {
        this.mStatus = pStatus;
    }

    public Long getEnvironmentId() {
        return mEnvironmentId;
    }

    public void setEnvironmentId(Long pEnvironmentId) {
        this.mEnvironmentId = pEnvironmentId;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String pMessage) {
        this.mMessage = pMessage;
    }
}
