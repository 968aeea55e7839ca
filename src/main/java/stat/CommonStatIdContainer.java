package stat;

/**
 * The statistics event a list's rows report their taps under.
 */
public class CommonStatIdContainer {
    private final String clickEvent;

    public CommonStatIdContainer(String clickEvent) {
        this.clickEvent = clickEvent;
    }

    public String getClickEvent() {
        return clickEvent;
    }
}
