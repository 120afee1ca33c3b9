// Stand-in for the game server and its loader: loads the mod as the loader does and drives one player with typed lines.
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.prirara.jumpduplicator.JumpDuplicatorMod;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

public final class ExampleServer {
    public static void main(String[] args) throws Exception {
        JsonObject mod = readJson("fabric.mod.json");
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        JsonObject lang = readJson("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext(), Commands.CommandSelection.DEDICATED);

        ServerLevel level = new ServerLevel();
        ServerPlayer player = EntityType.PLAYER.spawn(level, new BlockPos(0, 64, 0), EntitySpawnReason.COMMAND);
        List<EntityType<?>> nearby = List.of(EntityType.ITEM, EntityType.EXPERIENCE_ORB, EntityType.COW, EntityType.ZOMBIE, EntityType.VILLAGER,
                EntityType.ARROW, EntityType.MINECART, EntityType.ARMOR_STAND, EntityType.TNT, EntityType.FALLING_BLOCK, EntityType.WOLF, EntityType.PIG, EntityType.ENDER_DRAGON);
        for (int i = 0; i < nearby.size(); i++) {
            Entity entity = nearby.get(i).spawn(level, new BlockPos(i - 6, 64, 3), EntitySpawnReason.COMMAND);
            if (entity instanceof ItemEntity item) {
                item.setItem(new ItemStack("minecraft:diamond", 64));
            } else if (entity instanceof TamableAnimal wolf) {
                wolf.tame(player);
            } else if (entity.getType() == EntityType.PIG) {
                entity.setCustomName(Component.literal("Bob"));
            }
        }
        EntityType.COW.spawn(level, new BlockPos(40, 64, 0), EntitySpawnReason.COMMAND);

        CommandSourceStack console = new CommandSourceStack(new LevelBasedPermissionSet(PermissionLevel.OWNERS), null);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Time moves only one tick per typed line, plus any wait, not with real time as on a
        // running server.
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            level.gameTime++;
            String[] words = line.trim().split(" +");
            try {
                switch (words[0]) {
                    // The detector is called directly because this stub applies no mixin configs,
                    // unlike Fabric's loader, which applies those named in fabric.mod.json. A real
                    // jump would reach the detector through PlayerJumpMixin.
                    case "jump" -> JumpDuplicatorMod.jumpDetector().onPlayerJump(player);
                    case "wait" -> level.gameTime += Long.parseLong(words[1]);
                    case "op" -> player.permissionLevel = PermissionLevel.byId(Integer.parseInt(words[1]));
                    case "gamemode" -> player.gameMode.changeGameModeForPlayer(GameType.valueOf(words[1].toUpperCase()));
                    case "list" -> level.entities.forEach(entity -> System.out.println(describe(entity)));
                    default -> {
                        if (line.startsWith("/")) {
                            dispatcher.execute(line.substring(1), player.createCommandSourceStack());
                        } else {
                            dispatcher.execute(line, console);
                        }
                    }
                }
            } catch (CommandSyntaxException | IllegalArgumentException | IndexOutOfBoundsException exception) {
                System.out.println(exception.getMessage());
            }
            print("player", player.messages, lang);
            print("console", console.messages, lang);
        }
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(null);
    }

    public static JsonObject readJson(String resource) throws Exception {
        try (var stream = ExampleServer.class.getClassLoader().getResourceAsStream(resource)) {
            return JsonParser.parseString(new String(stream.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A translatable message gets its text from the lang file, with its arguments filled in. */
    private static void print(String receiver, List<Component> messages, JsonObject lang) {
        for (Component message : messages) {
            String text = message.key() == null || !lang.has(message.key()) ? message.getString() : String.format(lang.get(message.key()).getAsString(), message.args());
            System.out.println("[" + receiver + "] " + text);
        }
        messages.clear();
    }

    private static String describe(Entity entity) {
        String extra = entity instanceof ItemEntity item ? " x" + item.getItem().getCount() : entity.hasCustomName() ? " \"" + entity.getCustomName().getString() + "\"" : "";
        return EntityType.getKey(entity.getType()) + " at " + entity.position() + extra;
    }
}
