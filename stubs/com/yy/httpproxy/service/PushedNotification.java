// Stand-in for the HTTP push proxy's notification record (com.yy.httpproxy.service.PushedNotification),
// which the project's NotificationReceiver builds from a broadcast.
package com.yy.httpproxy.service;

public class PushedNotification {
    public String id;
    public String title;
    public String message;
    public String payload;

    public PushedNotification(String id, String title, String message, String payload) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.payload = payload;
    }
}
