/*
 * Response status enum; VALID is its only constant and the default in ValidResponseDTO.
 */
package net.ixvavan.success.dto;

public enum ValidResponse {
    VALID
}
