package eu.welvilio.hitza.lib.content;

/**
 * Lurraldeak: regiones de la aplicación
 */
public enum Region
{
    /** Bizkaia **/
    BIZKAIA("Bizkaia", "bizkaia"),
    /** Gipuzkoa **/
    GIPUZKOA("Gipuzkoa", "gipuzkoa"),
    /** Araba **/
    ARABA("Araba", "araba");

    /** Nombre de la region **/
    private final String name;
    /** Clave del site en el servidor **/
    private final String key;

    private Region(String name, String key) {
        this.name = name;
        this.key = key;
    }

    /**
     * Obtener el nombre de la region
     * @return Nombre de la region
     */
    public String getName() {
        return name;
    }

    /**
     * Obtener la clave del site de la region
     * @return Clave de la region
     */
    public String getKey() {
        return key;
    }

    /**
     * Metodo que devuelve la Region en funcion de la key
     * @param key
     * @throws IllegalArgumentException En caso de que no exista region para el key recibido
     * @return Region
     */
    public static Region makeFromKey(String key)
    {
        for (Region region : Region.values())
        {
            if (region.getKey().equals(key))
            {
                return region;
            }
        }
        throw new IllegalArgumentException("No region defined for the key " + key);
    }

    /**
     * Obtiene todos los entries disponibles
     *
     * @return Entries de las Regions
     */
    public static CharSequence[] getEntries() {
        CharSequence[] entries = new CharSequence[values().length];
        for(Region region : values()) {
            entries[region.ordinal()] = region.getName();
        }
        return entries;
    }

    /**
     * Obtiene todos los entry values disponibles
     *
     * @return Entry values de las Regions
     */
    public static CharSequence[] getEntriesValues() {
        CharSequence[] entries = new CharSequence[values().length];
        for(Region region : values()) {
            entries[region.ordinal()] = region.getKey();
        }
        return entries;
    }
}
