package tp.ai.red.event.think;

/**
 * Settings of the ThinkingData wrapper (none are read yet).
 */
public class ThinkConfig {
}
