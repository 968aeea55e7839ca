package question;

/** Asks the main screen to reload the consignee state that marks the Mine tab. */
public class ConsigneeRefreshEvent {
}
