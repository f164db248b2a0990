package app.events;

/**
 * Posted on the EventBus when the user leaves the notifications with some still unread.
 */
public class NotificationEvent {
}
