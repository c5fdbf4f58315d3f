/*
 * Pairs an environment id and entity type code with the module entities found for them, plus a
 * separate fetch error string; nothing ties the two together, so either, both or neither may be
 * set.
 */
package jaltenix.css.model.pojo;

import jaltenix.css.core.process.input.ModuleEntity;

import java.util.List;

/**
 * Response for environment entity.
 */
public class EntityValuesResponse {
    private Long mEnvironmentId;
    private String mEntityTypeCode;

    private List<ModuleEntity> mEntityValues;
    private String mFetchError;

    /**
     * Leaves the value list and the error null, for a response built without values, for instance
     * when only setFetchError follows.
     */
    public EntityValuesResponse(Long pEnvironmentId, String pEntityTypeCode) {
        mEnvironmentId = pEnvironmentId;
        mEntityTypeCode = pEntityTypeCode;
    }

    /**
     * Delegates the id and code to the two-argument constructor, then stores the given list
     * reference as is.
     */
    public EntityValuesResponse(Long pEnvironmentId, String pEntityTypeCode, List<ModuleEntity> pEntityValues) {
        this(pEnvironmentId, pEntityTypeCode);
        mEntityValues = pEntityValues;
    }

    public Long getEnvironmentId() {
        return mEnvironmentId;
    }

    public String getEntityTypeCode() {
        return mEntityTypeCode;
    }

    public List<ModuleEntity> getEntityValues() {
        return mEntityValues;
    }

    public void setEnvironmentId(Long pEnvironmentId) {
        mEnvironmentId = pEnvironmentId;
    }

    public void setEntityTypeCode(String pEntityTypeCode) {
        mEntityTypeCode = pEntityTypeCode;
    }

    public void setEntityValues(List<ModuleEntity> pEntityValues) {
        mEntityValues = pEntityValues;
    }

    public String getFetchError() {
        return mFetchError;
    }

    public void setFetchError(String pFetchError) {
        mFetchError = pFetchError;
    }

}
