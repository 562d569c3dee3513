/*
 * Lazily created singleton location service for the employment location; apart from setting the
 * inherited locationType to EMPLOYMENT at construction, all of its behaviour comes from
 * BaseLocationService.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.unemployment;

import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;

public class UnemploymentService extends BaseLocationService {

                                                                                            /**
                                                                                             * Created by the first getInstance call and kept for
                                                                                             * the life of the class.
                                                                                             */
                                                                                            private static UnemploymentService instance;

                                                                                            /**
                                                                                             * Private, so getInstance is the only way to obtain
                                                                                             * the service.
                                                                                             */
                                                                                            private UnemploymentService() {
                                                                                                     locationType = LocationType.EMPLOYMENT;
                                                                                            }

                                                                                            /**
                                                                                             * Synchronized so two threads calling this for the
                                                                                             * first time at once cannot each create their own
                                                                                             * instance.
                                                                                             */
                                                                                            public static synchronized UnemploymentService getInstance() {
                                                                                                     if (instance == null)
                                                                                                              instance = new UnemploymentService();
                                                                                                     return instance;
                                                                                            }
                                                                                   }
