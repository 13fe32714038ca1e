package tp.ai.utils;

/**
 * Marker for classes whose fields are read by name (Gson), so they are kept as written.
 */
public interface ProguardKeep {
}
