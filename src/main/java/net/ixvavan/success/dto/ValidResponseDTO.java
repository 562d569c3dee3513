/*
 * Base for response DTOs; response starts as VALID and has no setter here.
 */
package net.ixvavan.success.dto;

public class ValidResponseDTO {
    private ValidResponse response = ValidResponse.VALID;

    public ValidResponse getValidResponse() {
        return response;
    }
}
