// Stand-in for Minecraft's RecipeCategory (host, not this mod): the recipe book group, also the advancement folder.
package net.minecraft.data.recipes;

public enum RecipeCategory {
    MISC("misc");

    private final String folderName;

    RecipeCategory(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }
}
