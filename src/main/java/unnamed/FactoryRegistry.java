package unnamed;

/** The registry a factory is made for; factories receive it when they are built. */
public class FactoryRegistry {
}
