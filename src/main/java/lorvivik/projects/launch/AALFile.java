package lorvivik.projects.launch;

/**
 * An event file that an EventsCreator fills in.
 */
public class AALFile {
}
