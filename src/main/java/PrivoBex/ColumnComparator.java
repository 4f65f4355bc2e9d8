/*
 * Marker type for a Comparator of Column values; it adds no methods.
 */
package PrivoBex;

import java.util.Comparator;

interface ColumnComparator extends Comparator<Column>
{
}
