package component;

/**
 * Root of the UI component contracts.
 */
public interface BaseComponent {
}
