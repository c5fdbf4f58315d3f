/*
 * Maps a data source type to a new PluginDataSource instance on each call; ENVIRONMENT and
 * BASELINE_REQUEST are supported and any other type throws IncompatibleClassChangeError.
 */
package jaltenix.css.model.execution.datasource;

import jaltenix.css.plugin.input.PluginDataSourceTypeEnum;

public class PluginDataSourceFactory {
  public static PluginDataSource get(String pDataSourceType) {
    // valueOf needs the exact constant name, otherwise it throws IllegalArgumentException.
    return get(PluginDataSourceTypeEnum.valueOf(pDataSourceType));
  }

  public static PluginDataSource get(PluginDataSourceTypeEnum pDataSourceType) {
    PluginDataSource source;
    
    switch(pDataSourceType) {
      case ENVIRONMENT : source = new EnvironmentPluginDataSource();
                          break;
      case BASELINE_REQUEST : source = new BaselinePluginDataSource();
                          break;
      default : throw new IncompatibleClassChangeError();
    }
    
    return source;
  }
}
