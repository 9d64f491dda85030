package eu.welvilio.hitza.lib.preferences;

/**
 * Idiomas de la aplicación
 *
 */
public enum Language
{
    /** Idioma Euskara **/
	EUSKARA("Euskara", "eu", "eus"),
	/** Idioma Castellano **/
    CASTELLANO("Castellano", "es", "cas");

    /** Idioma **/
    private final String name;
    /** Lenguaje **/
    private final String key;
    /** Lenguaje cake **/
    private final String cakeKey;

    /**
     * Constructor del idioma
     * @param name Nombre del lenguaje
     * @param key Clave asignada al lenguaje
     * @param cakeKey Lenguaje de la cake
     */
    private Language(String name, String key, String cakeKey) {
        // The key is the code used for the Locale and the stored preference. cakeKey is a separate
        // code returned by getCakeKey.
        this.name = name;
        this.key = key;
        this.cakeKey = cakeKey;
    }

    /**
     * Obtener el nombre del lenguaje
     * @return Nombre del lenguaje
     */
    public String getName() {
        return name;
    }

    /**
     * Obtener la clave asignada al lenguaje
     * @return Clave del lenguaje
     */
    public String getIsoKey() {
        return key;
    }
    
    /**
     * Obtener el lenguaje de la cake
     * @return Lenguaje de la cake
     */
    public String getCakeKey() {
        return cakeKey;
    }

    /**
     * Metodo que devuelve el Language en funcion de la key
     * @param isoKey
     * @throws IllegalArgumentException En caso de que no exista idioma para el key recibido
     * @return Language
     */
    public static Language makeFromIsoKey(String isoKey)
    {
        // Matching is exact and case-sensitive. A null or unknown key matches nothing and ends in
        // the exception below.
        for (Language language : Language.values())
        {
            if (language.getIsoKey().equals(isoKey))
            {
                return language;
            }
        }
        throw new IllegalArgumentException("No language defined for the key " + isoKey);
    }

    /**
     * Obtiene todos los entries disponibles
     *
     * @return Entries de las Languages
     */
    public static CharSequence[] getEntries() {
        CharSequence[] entries = new CharSequence[values().length];
        for(Language language : values()) {
            // Both arrays are indexed by ordinal, so they line up element by element: index 0
            // holds "Euskara" and "eu", index 1 holds "Castellano" and "es".
            entries[language.ordinal()] = language.getName();
        }
        return entries;
    }

    /**
     * Obtiene todos los entry values disponibles
     *
     * @return Entry values de las Languages
     */
    public static CharSequence[] getEntriesValues() {
        CharSequence[] entries = new CharSequence[values().length];
        for(Language language : values()) {
            // These values are the ISO keys that getLanguage later reads back through
            // makeFromIsoKey.
            entries[language.ordinal()] = language.getIsoKey();
        }
        return entries;
    }
}
