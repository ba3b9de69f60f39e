package app.navigation;

/**
 * Marks the generated arguments classes of the navigation graphs, so that
 * {@code navArgs()} can read them with their static {@code fromBundle}.
 */
public interface NavArgs extends androidx.navigation.NavArgs {
}
