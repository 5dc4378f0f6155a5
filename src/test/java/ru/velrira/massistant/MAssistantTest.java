/*
 * Runs each mAssistant feature end to end: start() writes an edited copy of the bundled config.yml
 * when asked, starts the server on port 25565 and loads PermissionsEx, WorldGuard and then
 * mAssistant from their plugin.yml files. Each test then joins players along the x axis of one
 * world, fires events through the plugin manager and checks the cancelled flag, the messages
 * players got, scoreboards and entities. Tests call tick before checking anything a scheduled task
 * updates. Main.config is static and read by message(), so it holds whatever the last start()
 * loaded.
 */
package ru.velrira.massistant;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.*;
import java.nio.file.*;
import java.util.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sun.net.httpserver.HttpServer;

import ru.tehkode.permissions.PermissionManager;
import ru.tehkode.permissions.bukkit.PermissionsEx;
import ru.velrira.massistant.modules.chat.Repeat;

// Each feature as a server runs it: the stand-in server loads mAssistant from its plugin.yml, players act.
class MAssistantTest {

	/**
	 * JUnit gives each test a new empty directory here, and start() uses it as the plugins folder,
	 * so mAssistant/config.yml is absent at the start of every test.
	 */
	@TempDir
	Path plugins;
	/**
	 * One world shared by this test's blocks, players and entities; join() and place() both put
	 * things in it.
	 */
	World world = new World();

	/**
	 * The config.yml from mAssistant's own resources, which the plugin is expected to copy out
	 * when none exists.
	 */
	static String bundledConfig() throws Exception {
		return new String(Files.readAllBytes(Paths.get(Main.class.getResource("/config.yml").toURI())), UTF_8);
	}

	// Pairs of (bundled config text, owner's text) make the owner's config.yml.
	void start(String... changes) throws Exception {
		// Changes must come in an even count, since an odd count reads past the array on its last
		// pair; String.replace edits every occurrence, so start("delay: 3", "delay: 0") changes
		// each such line.
		String config = bundledConfig();
		for (int i = 0; i < changes.length; i += 2) config = config.replace(changes[i], changes[i + 1]);
		// With no changes nothing is written, so the plugin starts on an empty folder and must
		// write its own config, as the first test checks.
		if (changes.length > 0) Files.write(Files.createDirectories(plugins.resolve("mAssistant")).resolve("config.yml"), config.getBytes(UTF_8));
		// 25565 is the port the stats test expects back as corePort.
		Bukkit.start(plugins.toFile(), 25565);
		// PermissionsEx and WorldGuard load before mAssistant, whose plugin.yml is the root one
		// named by the empty prefix.
		for (String plugin : new String[] {"ru/tehkode/permissions/bukkit/", "com/sk89q/worldguard/bukkit/", ""})
			Bukkit.getPluginManager().loadPlugin(plugin + "plugin.yml");
	}

	/**
	 * Players stand at y 64 and z 0.5, so x alone sets how far apart they are: 50 blocks counts as
	 * near in the chat test, 500 as far.
	 */
	CraftPlayer join(String name, double x, String... permissions) {
		return Bukkit.join(name, new Location(world, x, 64, 0.5), permissions);
	}

	/**
	 * Reports whether any listener cancelled the event after the plugin manager has dispatched it.
	 */
	static boolean cancelled(Event event) {
		Bukkit.getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	/**
	 * Null when the player was told nothing, so assertNull means no message reached them.
	 */
	static String last(Player player) {
		List<String> told = player.getMessages();
		return told.isEmpty() ? null : told.get(told.size() - 1);
	}

	/**
	 * Reads Main.config, so it works only after start() has loaded the plugin.
	 */
	static String message(String key) {
		return Main.config.getString("messages." + key);
	}

	/**
	 * The block at (x, 64, 0) gets its type and data before the event fires, as Bukkit fires
	 * BlockPlaceEvent for a block already set; true means placing was refused.
	 */
	boolean place(Player player, Material type, int data, int x) {
		Block block = world.getBlockAt(x, 64, 0);
		block.setType(type);
		block.setData((byte) data);
		return cancelled(new BlockPlaceEvent(block, player));
	}

	/**
	 * A null item is an empty hand; any other item comes as one unit with data 0.
	 */
	static boolean click(Player player, Action action, Material item, Block block) {
		return cancelled(new PlayerInteractEvent(player, action, item == null ? null : new ItemStack(item, 1, (short) 0), block));
	}

	@Test
	void startCopiesTheConfigAndBindsSit() throws Exception {
		start();
		// The copy must equal the bundled file exactly.
		assertEquals(bundledConfig(), new String(Files.readAllBytes(plugins.resolve("mAssistant/config.yml")), UTF_8));
		List<String> console = new ArrayList<>();
		// The console is a lambda sender that collects replies, and /sit must refuse it with the
		// players-only message.
		Bukkit.getPluginManager().getCommand("sit").execute(console::add, "sit", new String[0]);
		assertEquals(Arrays.asList("§cКоманда доступна только игрокам."), console);
	}

	@Test
	void statsArePostedAsAFormThroughTheProxyOnThisMachine() throws Exception {
		List<String> posts = new ArrayList<>();
		// Port 0 lets the system pick a free loopback port, read back below for http.proxyPort.
		HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		proxy.createContext("/", exchange -> {
			// Records the request target, then '?', then the whole body read as one token through
			// the \A delimiter, so the form fields can be searched next to the URL.
			posts.add(exchange.getRequestURI() + "?" + new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		proxy.start();
		System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
		start();
		// One tick is expected to send the stats post.
		Bukkit.getScheduler().tick(1);
		proxy.stop(0);
		// Cleared so later tests do not send through the stopped proxy.
		System.clearProperty("http.proxyPort");
		// Requests sent through a proxy carry the full URL in their request line, which is why the
		// recorded target starts with scheme and host.
		assertTrue(posts.get(0).startsWith("http://collector.example/debug/collect/?"), posts.toString());
		for (String field : new String[] {"osName=", "osVer=", "javaVer=", "coreVer=" + Bukkit.getVersion(), "corePort=25565", "plName=mAssistant", "plSize="})
			assertTrue(posts.get(0).contains(field), field);
	}

	@Test
	void chatGoesToNearbyPlayersOrEveryoneInItsFormat() throws Exception {
		// A zero delay lets one player send several lines in a row without the wait the filters
		// test runs into.
		start("delay: 3", "delay: 0");
		PermissionManager pex = PermissionsEx.getPermissionManager();
		pex.getGroup("vip").setPrefix("&6[VIP] ");
		pex.getUser("Talker").addGroup("vip");
		// Only holders of mAssistant.chat.colors get codes turned into colours: Talker's &a
		// becomes §a, while Near's stays as typed.
		CraftPlayer talker = join("Talker", 0, "mAssistant.chat.colors", "mAssistant.broadcast");
		// Near at 50 blocks gets local lines and Far at 500 does not, while Spy at 900 sees them
		// through mAssistant.chat.spy.
		CraftPlayer near = join("Near", 50), far = join("Far", 500), spy = join("Spy", 900, "mAssistant.chat.spy");
		talker.chat("&aпривет");
		assertEquals("§7[Л] §r§6[VIP] Talker§7: §f§aпривет", last(near));
		assertEquals(last(near), last(spy));
		assertNull(last(far));
		// A leading '!' sends to everyone and is stripped; '#' makes an announcement.
		talker.chat("!всем привет");
		assertEquals("§6[Г] §r§6[VIP] Talker§7: §fвсем привет", last(far));
		talker.chat("#рестарт");
		assertEquals("§4[Объявление] §rTalker: §eрестарт", last(far));
		near.chat("&aи тебе");
		assertEquals("§7[Л] §rNear§7: §f&aи тебе", last(talker));
	}

	@Test
	void filtersStopBadLinesAndShowLinksToTheirSenderOnly() throws Exception {
		start("дурак", "Ду ррак");
		CraftPlayer sender = join("Filtered", 0, "mAssistant.chat.colors"), watcher = join("Watcher", 9, "*");
		// Each pair is a line the sender types and the reply expected back; the second 'ты
		// дурррак' must get the repeat reply rather than the words one.
		String[] lines = {"привет ☺", message("symbols"), "ты дурррак", message("words"), "ты дурррак", message("repeat"),
				"&lжирный", "§cВ сообщении не допускается использование стилей.", "&4красный", "§cВы не можете использовать §4данный цвет§c в сообщении."};
		for (int i = 0; i < lines.length; i += 2) {
			sender.chat(lines[i]);
			assertEquals(lines[i + 1], last(sender));
		}
		// A line with a link is shown to its sender as normal local chat, while Watcher, 9 blocks
		// away with every permission, gets just one line, which names the sender.
		sender.chat("заходи на mysite.ru");
		assertEquals("§7[Л] §rFiltered§7: §fзаходи на mysite.ru", last(sender));
		assertEquals(1, watcher.getMessages().size());
		assertTrue(last(watcher).contains("player == \"Filtered\""));
		// With the bundled delay kept, a line sent 5 ms later is held back with a reply naming 2
		// seconds.
		Thread.sleep(5);
		sender.chat("ну что");
		assertEquals("§cПодождите 2 сек.", last(sender));
	}

	@Test
	void commandsKeepTheirCooldownsAndCheckedArgumentsAreFiltered() throws Exception {
		start();
		CraftPlayer player = join("Commander", 0);
		// A second player named net gives /msg a real target.
		join("net", 5);
		player.chat("/spawn");
		player.chat("/home");
		Thread.sleep(5);
		player.chat("/spawn");
		player.chat("/msg net ☺");
		// /spawn is refused on its second use with 29 seconds left, /home adds no reply, and /msg
		// with a symbol gets the same reply as chat.
		assertEquals(Arrays.asList("§cКоманда будет доступна через 29 сек.", message("symbols")), player.getMessages());
		// Only checked commands are filtered: /msg with a link is cancelled, a plain /msg passes,
		// and /me passes even with the symbol chat rejects.
		assertTrue(cancelled(new PlayerCommandPreprocessEvent(player, "/msg net зайди на mysite.ru")));
		assertFalse(cancelled(new PlayerCommandPreprocessEvent(player, "/msg net привет")));
		assertFalse(cancelled(new PlayerCommandPreprocessEvent(player, "/me ☺")));
	}

	@Test
	void healthBarShowsHalfOfHealthAndAbsorptionUntilQuit() throws Exception {
		start();
		CraftPlayer healthy = join("Healthy", 0), hurt = join("Hurt", 5);
		// The first tick is expected to set up the bar for both players.
		Bukkit.getScheduler().tick(1);
		Objective bar = healthy.getScoreboard().getObjective(DisplaySlot.BELOW_NAME);
		assertEquals(message("healthbar_text"), bar.getDisplayName());
		// 13 health plus 4 absorption is 17, which halves to 8.5 and shows as 8; full health of 20
		// shows as 10.
		hurt.getHandle().setHealth(13);
		hurt.getHandle().setAbsorptionHearts(4);
		cancelled(new EntityRegainHealthEvent(hurt));
		Bukkit.getScheduler().tick(1);
		assertEquals(10, bar.getScore("Healthy").getScore());
		assertEquals(8, bar.getScore("Hurt").getScore());
		// Quitting keeps the objective for the others but drops the leaver's score to 0.
		Bukkit.quit(healthy, null);
		assertSame(bar, hurt.getScoreboard().getObjective(DisplaySlot.BELOW_NAME));
		assertEquals(0, bar.getScore("Healthy").getScore());
	}

	@Test
	void tabPutsPlayersInTheTeamsOfTheirListedGroups() throws Exception {
		// This longer moder prefix tests the team prefix limit: '§9[Модератор сер' is the first 16
		// characters of the translated text.
		start("'&9[Модер] '", "'&9[Модератор сервера] '");
		PermissionManager pex = PermissionsEx.getPermissionManager();
		pex.getGroup("builder").setPrefix("&a[Строитель] ");
		pex.getUser("Mod").addGroup("moder");
		pex.getGroup("admin");
		pex.getUser("Bob").addGroup("builder");
		CraftPlayer mod = join("Mod", 0), bob = join("Bob", 5);
		Bukkit.getScheduler().tick(1);
		Scoreboard board = mod.getScoreboard();
		Team admins = board.getTeam("aAAMTA"), moders = board.getTeam("bAAMTA");
		// Only two groups get teams, and the admin prefix comes from the config because the test
		// never sets it; builder has no team, yet Bob still gets its prefix in the tab list.
		assertEquals(2, board.getTeams().size());
		assertEquals("§c[Админ] ", admins.getPrefix());
		assertEquals("§9[Модератор сер", moders.getPrefix());
		assertTrue(moders.hasEntry("Mod") && !admins.hasEntry("Mod"));
		assertEquals("§a[Строитель] Bob", bob.getPlayerListName());
		Bukkit.quit(mod, null);
		// Quitting takes the player out of its team.
		assertFalse(moders.hasEntry("Mod"));
	}

	@Test
	void flyingOrCreativeAttackersAreStopped() throws Exception {
		start();
		CraftPlayer victim = join("Victim", 0), flyer = join("Flyer", 1), archer = join("Archer", 2), admin = join("Admin", 3, "mAssistant.admin"), fighter = join("Fighter", 4);
		flyer.setFlying(true);
		admin.setFlying(true);
		archer.setGameMode(GameMode.CREATIVE);
		// A flying attacker is refused for a direct hit, and a creative one for a projectile shot,
		// and each is told why.
		assertTrue(cancelled(new EntityDamageByEntityEvent(flyer, victim)));
		assertTrue(cancelled(new EntityDamageByEntityEvent(new Projectile(archer), victim)));
		assertEquals(message("fly_pvp") + message("gm_pvp"), last(flyer) + last(archer));
		// mAssistant.admin lets a flying player hit.
		assertFalse(cancelled(new EntityDamageByEntityEvent(admin, victim)));
		Bukkit.getScheduler().tick(1);
		assertFalse(cancelled(new EntityDamageByEntityEvent(fighter, victim)));
		victim.getHandle().setHealth(14); // the server's hit, after its event
		Bukkit.getScheduler().tick(1);
		// 14 health halves to 7.
		assertEquals(7, victim.getScoreboard().getObjective("healthbar").getScore("Victim").getScore());
	}

	@Test
	void disabledBlocksAreRefusedAndRegionBlocksAndBucketsNeedTheBuildersOwnRegion() throws Exception {
		start();
		CraftPlayer player = join("Builder", 0);
		assertTrue(place(player, Material.BEDROCK, 0, 0));
		assertEquals(message("block_disabled"), last(player));
		// Wool with data 14 is refused while data 3 passes, so disabled blocks are matched on
		// their data too.
		assertTrue(place(player, Material.WOOL, 14, 1));
		assertFalse(place(player, Material.WOOL, 3, 2));
		// mAssistant.admin places even bedrock.
		assertFalse(place(join("Op", 1, "mAssistant.admin"), Material.BEDROCK, 0, 3));
		// The region spans x and z 0 to 9 at every height and lists Owner as its member.
		Main.getWG().getRegionManager(world).addRegion(new ProtectedRegion(new Location(world, 0, 0, 0), new Location(world, 9, 255, 9), "Owner"));
		CraftPlayer owner = join("Owner", 0), guest = join("Guest", 1);
		Block inside = world.getBlockAt(5, 64, 0), outside = world.getBlockAt(20, 64, 0);
		// TNT is refused outside every region as well as inside someone else's.
		assertTrue(place(guest, Material.TNT, 0, 20));
		assertTrue(place(guest, Material.TNT, 0, 5));
		assertEquals(message("block_region"), last(guest));
		assertFalse(place(owner, Material.TNT, 0, 5));
		// Buckets follow the same rule: Guest's lava inside another's region and Owner's water
		// outside his own are both refused.
		assertTrue(cancelled(new PlayerBucketEmptyEvent(guest, inside, Material.LAVA_BUCKET)));
		assertTrue(cancelled(new PlayerBucketFillEvent(owner, outside, Material.WATER_BUCKET)));
		assertEquals(message("lava_bucket_empty") + message("water_bucket_fill"), last(guest) + last(owner));
		assertFalse(cancelled(new PlayerBucketEmptyEvent(owner, inside, Material.LAVA_BUCKET)));
	}

	@Test
	void flyingPlayersCannotUseBowsOrPotions() throws Exception {
		start();
		CraftPlayer flyer = join("Pilot", 0);
		flyer.setFlying(true);
		assertTrue(click(flyer, Action.RIGHT_CLICK_AIR, Material.BOW, null));
		assertTrue(click(flyer, Action.RIGHT_CLICK_AIR, Material.POTION, null));
		assertEquals(Arrays.asList(message("fly_bow"), message("fly_potion")), flyer.getMessages());
		// A player who is not flying keeps his bow.
		assertFalse(click(join("Walker", 1), Action.RIGHT_CLICK_AIR, Material.BOW, null));
	}

	@Test
	void joinAndLeaveLinesAreHiddenAndWelcomesBroadcast() throws Exception {
		start();
		PermissionManager pex = PermissionsEx.getPermissionManager();
		pex.getUser("Star").addGroup("vip");
		pex.getGroup("vip").setPrefix("&6[VIP] ");
		CraftPlayer watcher = join("Watcher", 0);
		// Kick and quit lines, and the join of a player without mAssistant.welcome, must not reach
		// Watcher; only the welcome line, with Star's group prefix, does.
		join("Plain", 1).kickPlayer("бан");
		join("Star", 2, "mAssistant.welcome");
		Bukkit.quit(join("Leaver", 3), "§eLeaver left the game");
		assertEquals(Arrays.asList("§e§6[VIP] Star §eзашёл на сервер!"), watcher.getMessages());
	}

	@Test
	void playersSitOnStairsOrOnTheSpotUntilTheyGetUp() throws Exception {
		start();
		// Stairs at (0, 64, 0) with data 1, on which a sitter is expected to face yaw -90.
		Block stairs = world.getBlockAt(0, 64, 0);
		stairs.setType(Material.WOOD_STAIRS);
		stairs.setData((byte) 1);
		CraftPlayer sitter = join("Sitter", 1), other = join("Other", 2);
		// Holding a stairs item, Other's click is expected not to seat him, which leaves the seat
		// free for Sitter.
		other.setItemInHand(new ItemStack(Material.COBBLESTONE_STAIRS, 1, (short) 0));
		click(other, Action.RIGHT_CLICK_BLOCK, null, stairs);
		click(sitter, Action.RIGHT_CLICK_BLOCK, null, stairs);
		// The seat is the only entity in the world: an invisible armor stand carrying Sitter.
		ArmorStand stand = (ArmorStand) world.getEntities().get(0);
		assertTrue(stand.getPassenger() == sitter && !stand.isVisible());
		assertEquals(-90f, sitter.getLocation().getYaw());
		// The stand is 1.2 below the stairs' y of 64.
		assertEquals(62.8, stand.getLocation().getY(), 1e-9);
		other.setItemInHand(null);
		click(other, Action.RIGHT_CLICK_BLOCK, null, stairs);
		assertEquals("§cМесто занято.", last(other));
		assertTrue(cancelled(new BlockBreakEvent(stairs, other)) && cancelled(new BlockPistonExtendEvent(Arrays.asList(stairs)))
				&& cancelled(new PlayerArmorStandManipulateEvent(other, stand)));
		// Four ticks after the move the stand turns to the sitter's new yaw of 45.
		sitter.move(new Location(world, 1, 64, 0.5, 45f, 0f));
		Bukkit.getScheduler().tick(4);
		assertEquals(45f, stand.getLocation().getYaw());
		// Clearing the passenger is getting up; four ticks later the chair metadata and the stand
		// must be gone.
		stand.setPassenger(null);
		Bukkit.getScheduler().tick(4);
		assertFalse(stairs.hasMetadata("chair") || sitter.hasMetadata("chair") || world.getEntities().size() > 0);
		// Stone under x 1 gives Sitter ground, while Other at x 2 has air below and is refused.
		world.getBlockAt(1, 63, 0).setType(Material.STONE);
		other.chat("/sit");
		assertEquals("§cВы должны стоять на земле.", last(other));
		sitter.chat("/sit");
		// Sitting on the spot puts the stand 1.8 below the player's y of 64.
		assertEquals(62.2, world.getEntities().get(0).getLocation().getY(), 1e-9);
		sitter.chat("/sit");
		assertEquals(Arrays.asList("§aУх, садимся.", "§cВы уже сидите."), sitter.getMessages());
		// Death and teleport each get the sitter up, so both later /sit calls seat him again: four
		// replies in all, with no further 'already sitting' line.
		cancelled(new PlayerDeathEvent(sitter));
		sitter.chat("/sit");
		sitter.teleport(sitter.getLocation());
		sitter.chat("/sit");
		Bukkit.quit(sitter, null);
		// Quitting removes the seat.
		assertTrue(world.getEntities().isEmpty());
		assertEquals(4, sitter.getMessages().size());
	}

	@Test
	void padsThrowPlayersUpOnceAndSpareThemTheFall() throws Exception {
		start();
		// Gold under the stone plate makes a pad; the wooden plate at x 2 has nothing below and
		// gives no push.
		world.getBlockAt(0, 63, 0).setType(Material.GOLD_BLOCK);
		world.getBlockAt(0, 64, 0).setType(Material.STONE_PLATE);
		world.getBlockAt(2, 64, 0).setType(Material.WOOD_PLATE);
		CraftPlayer player = join("Jumper", 5);
		player.move(new Location(world, 2.5, 64, 0.5));
		assertEquals(0, player.getVelocity().getY());
		player.move(new Location(world, 0.5, 64, 0.5));
		assertEquals(2.0, player.getVelocity().getY());
		// The fall after a launch is cancelled.
		assertTrue(cancelled(new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FALL)));
		player.getVelocity().setY(0);
		// Standing on the same pad again without leaving it gives no second push.
		player.move(new Location(world, 0.5, 64, 0.5));
		assertEquals(0, player.getVelocity().getY());
	}

	@Test
	void antispamSeesLookAlikeDomainsAndIpsButSkipsListedWords() throws Exception {
		start();
		Player player = join("Spammer", 0);
		// The domain is spelled with Cyrillic letters that look Latin, and a bare IP address is
		// caught too.
		assertTrue(Main.antispam.check(player, "го на g\u043e\u043egl\u0435.\u0441\u043em"));
		assertTrue(Main.antispam.check(player, "мой ип 1.2.3.4"));
		// The listed server address and a plain time like 12 pass.
		assertFalse(Main.antispam.check(player, "заходите на play.velrira.ru"));
		assertFalse(Main.antispam.check(player, "все в 12 у точки"));
	}

	@Test
	void repeatForgetsLinesAfterItsTime() throws Exception {
		// Lines are remembered for 1 second instead of the bundled 30.
		start("time: 30", "time: 1");
		Player player = join("Parrot", 0);
		assertFalse(Repeat.check(player, "раз"));
		// Case is ignored when comparing lines.
		assertTrue(Repeat.check(player, "РАЗ"));
		// 1100 ms is just past that second, so the same line counts as new again.
		Thread.sleep(1100);
		assertFalse(Repeat.check(player, "раз"));
	}

}
