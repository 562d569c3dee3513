/*
 * Empty class that declares no fields or methods, so every instance is alike.
 */
package net.ixvavan.success.dto.game.random;

public class FindRandomGameDTO {

}
