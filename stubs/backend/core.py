# Shared parts of the stand-in backend: state, routing, replies and request parsing.
# Each routes_*.py module registers its endpoints with @route.
import json, os, re, secrets, struct, sys, time, zlib
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
LOG = '/tmp/carestaff-backend.log'
ROUTES = []
state = {}
tokens = {}


def load_state():
    with open(os.path.join(HERE, 'seed.json'), encoding='utf-8') as f:
        state.update(json.load(f))


def log(text):
    line = time.strftime('%H:%M:%S ') + text
    print(line, file=sys.stderr, flush=True)
    with open(LOG, 'a', encoding='utf-8') as f:
        f.write(line + '\n')


def route(method, pattern):
    def register(fn):
        ROUTES.append((method, re.compile('^/mc/' + pattern + '$'), fn))
        return fn
    return register


class Request:
    def __init__(self, method, path, query, headers, body):
        self.method, self.path, self.headers = method, path, headers
        self.base = 'http://' + headers.get('Host', '127.0.0.1:8765')
        self.args = {k: v[0] for k, v in parse_qs(query).items()}
        self.form, self.files = {}, {}
        ctype = headers.get('Content-Type', '')
        if ctype.startswith('multipart/form-data'):
            self._multipart(ctype, body)
        elif body:
            self.form = {k: v[0] for k, v in parse_qs(body.decode('utf-8'), keep_blank_values=True).items()}

    def _multipart(self, ctype, body):
        boundary = ctype.split('boundary=')[1].split(';')[0].strip('"').encode()
        for part in body.split(b'--' + boundary)[1:-1]:
            head, _, data = part.partition(b'\r\n\r\n')
            data = data[:-2] if data.endswith(b'\r\n') else data
            head = head.decode('utf-8', 'replace')
            name = re.search(r'name="([^"]*)"', head).group(1)
            filename = re.search(r'filename="([^"]*)"', head)
            if filename:
                self.files[name] = (filename.group(1), data)
            else:
                self.form[name] = data.decode('utf-8')

    def param(self, name, default=None):
        return self.form.get(name, self.args.get(name, default))

    def member(self):
        """The member whose _token came with the request, or None."""
        member_id = tokens.get(self.param('_token'))
        return next((m for m in state['members'] if m['member_id'] == member_id), None)


def reply(status, msg, data=None):
    """One line: status, msg and data in that order, every non-ASCII character as \\uXXXX."""
    return json.dumps({'status': status, 'msg': msg, 'data': data}, ensure_ascii=True, separators=(',', ':'))


def page(title, *paragraphs):
    """An HTML page with the title as heading and one paragraph each."""
    return '<html><head><meta charset="utf-8"><title>%s</title></head><body><h1>%s</h1>%s</body></html>' % (
        title, title, ''.join('<p>%s</p>' % p for p in paragraphs))


def new_token(member):
    token = secrets.token_hex(16)
    tokens[token] = member['member_id']
    return token


def file_url(req, name):
    """The URL of a file the stand-in serves; '' where there is none."""
    return req.base + '/files/' + name if name else ''


def png(rgb, w=64, h=64):
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))
