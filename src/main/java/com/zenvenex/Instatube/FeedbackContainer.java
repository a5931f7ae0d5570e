/*
 * Holds one feedback form's email, name and message as plain mutable fields, each reached through
 * its own getter and setter, with no checks or defaults, so each stays null until set.
 */
package com.zenvenex.Instatube;

public class FeedbackContainer {
    private String email;
    private String name;
    private String feedback;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
