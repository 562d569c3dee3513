/*
 * Single-field bean that carries a username, which is null until setUsername runs.
 */
package net.ixvavan.success.dto.user.search;

public class SearchUserDTO {

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
