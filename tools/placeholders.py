#!/usr/bin/env python3
"""Writes one small solid placeholder PNG per drawable the app names (pure Python: zlib + struct).

Names come from the R.drawable references in src/main/java (comments stripped) plus the few
drawables reached by name or number (EXTRA). Each picture is one plain shape: buttons are rounded
rectangles, icons and animation frames circles, the rest rectangles. The hue comes from a hash of
the name inside a hue family per kind; members of one StateListDrawable share a hue, and the state
a drawable plays there sets its look: normal light, pressed dark, selected light gold, disabled grey.
A few image buttons that get no text from the code carry an ASCII word from a tiny bitmap font.
A few pictures take another shape (SHAPES); what the code's white text stands on is dark (DARK).
It also packs the NFC screens' images into src/main/assets/nfc_theme.dat at the offsets and
lengths the code reads them from (NFC_THEME), each one PNG padded with zeros.
Run from the project root: python3 tools/placeholders.py
"""
import colorsys, os, re, struct, sys, zlib, hashlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
# Drawables not named through R.drawable: splash frames (dcn_animation_splash.xml) and the card
# grade stars pinned in values/public.xml for MonsterAlmanacView (2130838803 + grade), the chat faces f1..f36 (ViewDraw.face).
EXTRA = ['dcn_splash_frame_%d' % i for i in (1, 2, 3)] + ['card_grade_%d' % i for i in range(4)] + ['f%d' % i for i in range(1, 37)]
NODPI = {'younengtiao_2', 'younengtiao_4'}  # cut as 195x34 pixel strips, so never density-scaled

SIZES = [  # first match wins; sizes in px at mdpi
    (r'younengtiao_', (200, 36)), (r'(btn_[123]a?|select_[1-4]_[12])$', (77, 32)),
    (r'(button_0|btn_1_|button_daily|creat_1|select_6_|select_9_)', (96, 32)),
    (r'but_12_', (40, 32)), (r'bg_bar$', (320, 40)), (r'bg_state$', (120, 80)), (r'bg_war$', (320, 100)),
    (r'bg_2_1$', (160, 60)), (r'window_2_2$', (32, 16)), (r'mask28$', (28, 28)), (r'mask32$', (32, 32)),
    (r'icon_(exp|money_)', (16, 16)), (r'choice_0$', (20, 20)), (r'choice_2', (24, 24)), (r'slider_2_1$', (160, 12)),
    (r'slider_', (20, 20)), (r'map_down_', (24, 24)), (r'(hp|mp|exp)_\d$', (64, 8)),
    (r'(bar_|battle_wait_bar|bg_\w*bar)', (120, 14)), (r'(e1000\d|shine100\d\d)$', (80, 80)),
    (r'(bg|bg_1|loading_bg_\d+|change_bg_\w+|map_(eastland|maya|nodic|atlantis)|help_fight_sc2?|'
     r'bg_title_sky_match|bg_map_1|logo|bg_cressrealm_pk|bg_pk_title_wide|dcn_splash_frame_\d)$', (160, 240)),
    (r'(banner_|money_banner|loading_word)', (160, 40)), (r'(face_|dcn_)', (24, 24)), (r'f\d+$', (16, 16)),
    (r'(build\d|farm_\d)', (48, 48)), (r'(kuangkuang_|nine_separator|chat_bar)', (160, 16)),
    (r'list_2_[12]$', (312, 36)),
]
KINDS = [  # (kind, pattern) first match wins
    ('frame', r'(e1000\d|shine\d+|finger\d+|map_down_\d|i_0_\d|dcn_splash_frame_\d)$'),
    ('bar', r'(bar_|hp_|mp_|exp_|younengtiao|slider_|battle_wait_bar|bg_4_bar|bg_i_bar|bg_farm_1_bar)'),
    ('row', r'(list_|shop_item|bg_shop_prodbar|chat_bar|bg_exchange1_|contentbg)'),
    ('icon', r'(f\d+$|icon|battle_icon|item_op|buff_|face_|build\d|graph_|iphone_pylon|reward_|pet_|player_|'
             r'teamate|teamleader|vip|wp|e\d$|l_\d|lable|card_grade|setting_sound|mission_|tracing|watch|'
             r'hide|show_1|chain|rope|boat|farm_\d|male|female|style_|invalid|right_num|wrong_num|'
             r'weapondamage|fight_status|patterns|mailhead|ok_su|mask)'),
    ('button', r'(but|btn|button|batch_use_but|ok_|add_|dec_|refresh_|search_more|select_|choice|ipad_ride_pet|'
               r'max_hom|nine_button|ipad_but)'),
    ('background', r''),
]
# a glow round a button; a frame's open middle; the column behind the contribution fields
SHAPES = [(r'shine\d+$', 'ring'), (r'kuangkuang_content$', 'sides'), (r'bg_21_content$', 'column')]
DARK = r'(ipad_bg_2[1-4]|bg_shop_prodbar_\d|shop_item(_price)?_bg|bg_21_content)$'  # what white text stands on
NORMAL = {'but_21_1'}  # dark words on it as a button's face; pressed only in the rankings' tabs
HUES = {'button': (190, 250), 'row': (100, 160), 'icon': (270, 390), 'bar': (20, 60),
        'background': (25, 55), 'frame': (40, 70)}
BAR_HUES = {'hp': 0, 'mp': 215, 'exp': 50, 'younengtiao': 285}
WORDS = [(r'(but_8_|icon_back|but_left_)', '<'), (r'but_right_', '>'), (r'add_1_', '+'), (r'dec_1_', '-'),
         (r'(but_detail_close_|but_del_|battle_icon_cancelr)', 'X'), (r'ok_\d_', 'OK')]
FONT = {  # 3x5 glyphs, rows top to bottom
    '<': ['001', '010', '100', '010', '001'], '>': ['100', '010', '001', '010', '100'],
    '+': ['000', '010', '111', '010', '000'], '-': ['000', '000', '111', '000', '000'],
    'X': ['101', '101', '010', '101', '101'], 'O': ['111', '101', '101', '101', '111'],
    'K': ['101', '110', '100', '110', '101'], '1': ['010', '110', '010', '010', '111'],
    '2': ['111', '001', '111', '100', '111'], '3': ['111', '001', '111', '001', '111'],
    '4': ['101', '101', '111', '001', '001'],
}
NFC_THEME = [  # (offset, length, w, h, layers drawn in turn: (shape, rgba, inset)), in the order of the file
    (986, 394, 120, 44, [('round', (224, 224, 224, 255), 0)]),  # cancel
    (1384, 337, 120, 44, [('round', (189, 189, 189, 255), 0)]),  # confirm, disabled
    (1725, 351, 120, 44, [('round', (250, 108, 46, 255), 0)]),  # confirm
    (2080, 685, 160, 160, [('rect', (0, 0, 0, 204), 0)]),  # the loading and start panels
    (28475, 422, 40, 40, [('rect', (204, 204, 204, 255), 0), ('rect', (255, 255, 255, 255), 2),
                          ('circle', (51, 51, 51, 255), 14)]),  # a PIN box with a digit
    (28901, 422, 40, 40, [('rect', (238, 238, 238, 255), 0)]),  # a PIN box, disabled
    (29327, 224, 36, 24, [('left', (102, 102, 102, 255), 4)]),  # the PIN pad's back, and pressed
    (29555, 258, 36, 24, [('left', (51, 51, 51, 255), 4)]),
    (29817, 578, 48, 48, [('ring', (255, 255, 255, 255), 2)]),  # progress
    (30399, 1300, 32, 32, [('left', (255, 255, 255, 255), 4)]),  # the card screen's back, and pressed
    (31703, 1458, 32, 32, [('left', (187, 187, 187, 255), 4)]),
    (65371, 335, 100, 60, [('rect', (255, 255, 255, 255), 0)]),  # the PIN dialog
    (65710, 293, 100, 55, [('rect', (255, 255, 255, 255), 0)]),  # the alert dialog
    (66007, 7403, 160, 100, [('round', (46, 108, 250, 255), 0)]),  # the card
    (75186, 191, 40, 40, [('rect', (204, 204, 204, 255), 0), ('rect', (255, 255, 255, 255), 2)]),  # a PIN box
]


def strip_comments(s):
    return re.sub(r'//[^\n]*|/\*.*?\*/', '', re.sub(r'"(\\.|[^"\\\n])*"', '""', s), flags=re.S)


def scan():
    """Drawable names and, per name, counts of the states it is added for; groups of one state list."""
    names, roles, groups = set(EXTRA), {}, []
    for d, _, fs in os.walk(SRC):
        for f in sorted(fs):
            if not f.endswith('.java'):
                continue
            text = strip_comments(open(os.path.join(d, f), encoding='utf-8', errors='replace').read())
            names.update(re.findall(r'R\.drawable\.(\w+)', text))
            cur = {}
            for st in text.split(';'):
                m = re.search(r'(\w+)\s*=\s*new\s+StateListDrawable', st)
                if m:
                    cur[m.group(1)] = []
                    groups.append(cur[m.group(1)])
                m = re.search(r'(\w+)\s*\.\s*addState\s*\(', st)
                if not m:
                    continue
                ds = re.findall(r'R\.drawable\.(\w+)', st)
                role = 'P' if re.search(r'PRESSED|state_pressed', st) else \
                    'S' if re.search(r'SELECTED|state_selected|state_focused', st) else 'N'
                for n in ds:
                    roles.setdefault(n, {}).setdefault(role, 0)
                    roles[n][role] += 1
                if m.group(1) not in cur:
                    cur[m.group(1)] = []
                    groups.append(cur[m.group(1)])
                cur[m.group(1)].extend(ds)
    return sorted(names), roles, groups


def role_of(n, roles, names):
    r = roles.get(n)
    if n in NORMAL:
        return 'N'
    if r:
        return max('PSN', key=lambda k: (r.get(k, 0), 'NSP'.index(k)))
    m = re.match(r'(icon_.*\D)([012])$', n)
    if m and m.group(1) + '1' in names and m.group(2) != '1':
        return 'D' if m.group(2) == '0' else 'P'
    return 'N'


def frac(s):
    return int(hashlib.md5(s.encode()).hexdigest()[:8], 16) / 0xffffffff


def colour(n, kind, role, rep):
    lo, hi = HUES[kind]
    h = lo + (hi - lo) * frac(rep)
    s, l = {'background': (0.35, 0.86), 'row': (0.4, 0.80), 'icon': (0.6, 0.62), 'bar': (0.75, 0.55),
            'frame': (0.8, 0.6), 'button': (0.5, 0.72)}[kind]
    if kind == 'bar':
        h = next((v for k, v in BAR_HUES.items() if n.startswith(k) or '_' + k in n), h)
    if kind == 'frame':
        m = re.search(r'(\d+)$', n)
        l = 0.4 + 0.45 * ((int(m.group(1)) % 8) / 7.0)
    if role == 'N' and kind in ('row', 'background'):
        l += 0.1 * (frac(n) - 0.5)
    if role == 'P':
        l = 0.33
    elif role == 'S':
        h, s, l = 48, 0.9, 0.84
    elif role == 'D':
        s, l = 0.0, 0.72
    if re.match(DARK, n):
        l = 0.22 if role == 'N' else 0.36
    r, g, b = colorsys.hls_to_rgb((h % 360) / 360.0, l, s)
    return int(r * 255), int(g * 255), int(b * 255)


def inside(shape, x, y, w, h):
    if shape == 'circle':
        rx, ry = w / 2.0, h / 2.0
        return ((x + 0.5 - rx) / rx) ** 2 + ((y + 0.5 - ry) / ry) ** 2 <= 1.0
    if shape == 'round':
        r = max(2, min(w, h) // 4)
        cx = min(max(x, r), w - 1 - r)
        cy = min(max(y, r), h - 1 - r)
        return (x - cx) ** 2 + (y - cy) ** 2 <= r * r
    if shape == 'ring':
        k = max(2, min(w, h) // 8)
        return inside('circle', x, y, w, h) and not inside('circle', x - k, y - k, w - 2 * k, h - 2 * k)
    if shape == 'sides':
        return x < max(2, w // 40) or x >= w - max(2, w // 40)
    if shape == 'column':
        return 2 * w // 5 <= x < w - w // 20
    if shape == 'left':  # a triangle pointing left
        return abs(y + 0.5 - h / 2.0) <= (x + 0.5) * h / (2.0 * w)
    return True


def draw(w, h, shape, rgb, word):
    px = [[(rgb + (255,)) if inside(shape, x, y, w, h) else (0, 0, 0, 0) for x in range(w)] for y in range(h)]
    if word:
        lum = 0.299 * rgb[0] + 0.587 * rgb[1] + 0.114 * rgb[2]
        ink = (0, 0, 0, 255) if lum > 140 else (255, 255, 255, 255)
        k = max(1, int(h * 0.5) // 5)
        tw = (4 * len(word) - 1) * k
        ox, oy = (w - tw) // 2, (h - 5 * k) // 2
        for i, ch in enumerate(word):
            for gy, row in enumerate(FONT[ch]):
                for gx, bit in enumerate(row):
                    if bit == '1':
                        for yy in range(k):
                            for xx in range(k):
                                X, Y = ox + (4 * i + gx) * k + xx, oy + gy * k + yy
                                if 0 <= X < w and 0 <= Y < h:
                                    px[Y][X] = ink
    return px


def png(px):
    h, w = len(px), len(px[0])
    raw = b''.join(b'\0' + bytes(c for p in row for c in p) for row in px)

    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b'')


def nfc_theme():
    data = bytearray()
    for off, length, w, h, layers in NFC_THEME:
        px = [[(0, 0, 0, 0)] * w for _ in range(h)]
        for shape, rgba, k in layers:
            for y in range(k, h - k):
                for x in range(k, w - k):
                    if inside(shape, x - k, y - k, w - 2 * k, h - 2 * k):
                        px[y][x] = rgba
        p = png(px)
        assert len(data) <= off and len(p) <= length, (off, len(p))
        data += bytes(off - len(data)) + p + bytes(length - len(p))
    open(os.path.join(ROOT, 'src/main/assets/nfc_theme.dat'), 'wb').write(data)


def main():
    names, roles, groups = scan()
    rep = {n: n for n in names}

    def find(n):
        while rep[n] != n:
            n = rep[n]
        return n
    for g in groups:
        g = [n for n in g if n in rep]
        for n in g[1:]:
            a, b = sorted((find(g[0]), find(n)))
            rep[b] = a
    for d in ('drawable', 'drawable-nodpi'):
        os.makedirs(os.path.join(RES, d), exist_ok=True)
    total = 0
    for n in names:
        kind = next(k for k, p in KINDS if re.match(p, n))
        w, h = next((s for p, s in SIZES if re.match(p, n)), (32, 32) if kind in ('icon', 'frame') else
                    (64, 28) if kind == 'button' else (96, 48))
        shape = next((sh for p, sh in SHAPES if re.match(p, n)),
                     'circle' if kind in ('icon', 'frame') else 'round' if kind == 'button' else 'rect')
        word = next((wd for p, wd in WORDS if re.match(p, n)), None)
        if n.startswith('card_grade_'):
            word = str(int(n[-1]) + 1)
        data = png(draw(w, h, shape, colour(n, kind, role_of(n, roles, names), find(n)), word))
        path = os.path.join(RES, 'drawable-nodpi' if n in NODPI else 'drawable', n + '.png')
        open(path, 'wb').write(data)
        total += len(data)
    print('%d PNGs, %d bytes' % (len(names), total))
    nfc_theme()


if __name__ == '__main__':
    sys.exit(main())
