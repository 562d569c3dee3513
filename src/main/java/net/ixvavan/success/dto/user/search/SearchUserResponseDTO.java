/*
 * Reports a user search result: MATCH or NO_MATCH, plus a user object; both are null until set,
 * and no check ties them together.
 */
package net.ixvavan.success.dto.user.search;

import net.ixvavan.success.dto.ValidResponseDTO;
import net.ixvavan.success.dto.user.UserDTO;

public class SearchUserResponseDTO extends ValidResponseDTO {

    private ResponseType responseType;

    private UserDTO userDTO;

    public ResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    public UserDTO getUserDTO() {
        return userDTO;
    }

    public void setUserDTO(UserDTO userDTO) {
        this.userDTO = userDTO;
    }

    /**
     * Only two outcomes exist here, with no error value.
     */
    public enum ResponseType {
        MATCH, NO_MATCH
    }
}
