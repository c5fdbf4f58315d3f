/*
 * Holds what one plugin run needs: the server and plugin execution contexts, the plugin code, its
 * version and the implementation class name, plus an EndPoint. The fields are filled through
 * setters by whoever builds the plan. The EndPoint is created together with the plan, so building
 * a plan reads the platform and needs CSSServer's application root to be available.
 */
package jaltenix.css.model.execution.plugin;

import jaltenix.css.model.execution.endpoint.EndPoint;
import jaltenix.css.plugin.ExecutionContext;

public class PluginExecutionPlan {

    private ExecutionContext mServerExecutionContext;
    private ExecutionContext mPluginExecutionContext;
    /**
     * This is the only final field; it has no setter, so every plan keeps the endpoint made at
     * construction.
     */
    private final EndPoint mEndPoint = new EndPoint();
    private String mPluginCode;
    private String mPluginVersion;
    private String mPluginImplClazz;

    public ExecutionContext getServerExecutionContext() {
        return mServerExecutionContext;
    }

    public void setServerExecutionContext(ExecutionContext pServerExecutionContext) {
        this.mServerExecutionContext = pServerExecutionContext;
    }

    public ExecutionContext getPluginExecutionContext() {
        return mPluginExecutionContext;
    }

    public void setPluginExecutionContext(ExecutionContext pPluginExecutionContext) {
        this.mPluginExecutionContext = pPluginExecutionContext;
    }

    public String getPluginCode() {
        return mPluginCode;
    }

    public void setPluginCode(String pPluginCode) {
        this.mPluginCode = pPluginCode;
    }

    public String getPluginVersion() {
        return mPluginVersion;
    }

    public void setPluginVersion(String pPluginVersion) {
        this.mPluginVersion = pPluginVersion;
    }

    public String getPluginImplClazz() {
        return mPluginImplClazz;
    }

    public void setPluginImplClazz(String pPluginImplClazz) {
        this.mPluginImplClazz = pPluginImplClazz;
    }

    public EndPoint getEndPoint() {
        return mEndPoint;
    }


    /**
     * The output leaves out the EndPoint and shows both contexts through their own toString.
     */
    @Override
    public String toString() {
        return "PluginExecutionPlan{" +
                "mPluginCode='" + mPluginCode + '\'' +
                ", mPluginImplClazz='" + mPluginImplClazz + '\'' +
                ", mPluginExecutionContext=" + mPluginExecutionContext +
                ", mPluginVersion='" + mPluginVersion + '\'' +
                ", mServerExecutionContext=" + mServerExecutionContext +
                '}';
    }
}
