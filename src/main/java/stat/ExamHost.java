package stat;

/**
 * A page that names itself for statistics.
 */
public interface ExamHost {
    String getStatName();
}
