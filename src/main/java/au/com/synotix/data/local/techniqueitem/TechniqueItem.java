/*
 * Holds one TechniqueItem row: a nullable Id that selects the row for delete and update, the
 * TechniqueId it belongs to, a Name, and a float Rank that orders the items sharing one
 * TechniqueId.
 */
package au.com.synotix.data.local.techniqueitem;

public class TechniqueItem {
    Long Id;
    Long TechniqueId;
    String Name;
    /**
     * Rank is primitive, so it is never null, and a new object has Rank 0 until it is set.
     */
    float Rank;

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public Long getTechniqueId() {
        return TechniqueId;
    }

    public void setTechniqueId(Long techniqueId) {
        TechniqueId = techniqueId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public float getRank() {
        return Rank;
    }

    public void setRank(float rank) {
        Rank = rank;
    }


}
