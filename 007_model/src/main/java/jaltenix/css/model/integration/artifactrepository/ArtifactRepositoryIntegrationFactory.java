package jaltenix.css.model.integration.artifactrepository;

/** Factory for generating Artifact Repository integrations */
public class ArtifactRepositoryIntegrationFactory {

  private static final ArtifactRepositoryIntegrationFactory sSingleton =
      new ArtifactRepositoryIntegrationFactory();

  /**
   * The constructor is private, so singleton() is the only way to get the factory.
   */
  private ArtifactRepositoryIntegrationFactory() {}

  public static ArtifactRepositoryIntegrationFactory singleton() {
    return sSingleton;
  }

  /**
   * Returns the default artifact repository integration
   *
   * @return Artifact repository integration
   */
  public ArtifactRepositoryIntegration getDefault() {
    // A new instance is returned on each call; the factory itself is a single shared, eagerly
    // created instance.
    return new CSSArtifactRepositoryIntegration();
  }
}
