/*
 * Interface whose one method triggers a server reload of animal records; AnimalDetailActivity
 * implements it by fetching, storing in the local database, then redisplaying the list.
 */
package com.LanlaRel.myprofile.animaldetail;

public interface ComnAnimalNetworkCall
{
    void getAnimalDetailFromServer();
}
