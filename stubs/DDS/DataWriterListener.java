package DDS;

/**
 * Stand-in for the OpenSplice Java API's DataWriterListener (no callback is used).
 */
public interface DataWriterListener {
}
