/*
 * Row object for the Technique table holding an Id, a name, an image string and a float rank; the
 * DAO implementation lists techniques sorted by that rank.
 */
package au.com.synotix.data.local.technique;

public class Technique
{
    private Long Id;

    private String Name;

    private String Image;

    float Rank;

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public float getRank() {
        return Rank;
    }

    public void setRank(float rank) {
        Rank = rank;
    }

}
