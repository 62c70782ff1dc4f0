/*
 * Each create call returns a new, empty LinkedHashSet, which keeps insertion order.
 */
package unnamed;

import java.util.LinkedHashSet;

public class LinkedSetFactory implements ObjectFactory {
  public LinkedSetFactory(FactoryRegistry registry) {
  }

  @Override
  public Object create() {
    return new LinkedHashSet<>();
  }
}
