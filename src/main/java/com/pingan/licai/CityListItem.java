/*
 * Marker type for rows of the city or bank list; it adds no members and only requires
 * Serializable.
 */
package com.pingan.licai;

import java.io.Serializable;

public interface CityListItem extends Serializable {

}
