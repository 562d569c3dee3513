package net.ixvavan.success.app.main.facebook;

/**
 * A Facebook friend as the platform service returns it.
 */
public class Friend {
    private final String id;
    private final String name;
    private final String firstName;

    public Friend(String id, String name, String firstName) {
        this.id = id;
        this.name = name;
        this.firstName = firstName;
    }

    public String getId() {
        return id;
    }

    /**
     * The full name.
     */
    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }
}
