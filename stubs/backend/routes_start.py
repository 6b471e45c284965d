# Stand-in backend endpoints for start-up, login, activation and the home tab.
import random, time
from core import route, reply, state, new_token, file_url, log, page


def today():
    return time.strftime('%Y-%m-%d')


@route('POST', 'login')
def login(req):
    uname, password = req.param('uname'), req.param('password')
    m = next((m for m in state['members'] if uname in (m['phone'], m['employee_id'])), None)
    if m is None or not m['activated']:
        return reply(1, '用户不存在或未激活')
    if m['password'] != password:
        return reply(2, '密码错误')
    return reply(0, '登录成功', {'_token': new_token(m), 'name': m['name'], 'member_id': m['member_id'],
                             'score': m['score'], 'picture': file_url(req, m['picture'])})


@route('GET', 'get_verify_code')
def get_verify_code(req):
    phone = req.param('phone')
    if not any(m['phone'] == phone for m in state['members']):
        return reply(1, '手机号未登记')
    code = '%06d' % random.randint(0, 999999)
    state.setdefault('verify_codes', {})[phone] = code
    log('verify code for %s: %s' % (phone, code))
    return reply(0, '验证码已发送')


@route('POST', 'activate')
def activate(req):
    f = req.form
    m = next((m for m in state['members'] if m['employee_id'] == f.get('employee_id')), None)
    if m is None or (m['name'], m['phone'], m['id_number']) != (f.get('name'), f.get('phone'), f.get('id_number')):
        return reply(1, '员工信息不符')
    if m['activated']:
        return reply(2, '账号已激活')
    if not f.get('verify_code') or state.get('verify_codes', {}).get(m['phone']) != f.get('verify_code'):
        return reply(3, '验证码错误')
    if not f.get('password'):
        return reply(4, '密码不能为空')
    m['activated'], m['password'] = True, f['password']
    del state['verify_codes'][m['phone']]
    return reply(0, '激活成功')


@route('GET', 'slide')
def slide(req):
    position, limit = int(req.param('position', 1)), int(req.param('limit', 10))
    rows = [dict(s, image=file_url(req, s['image']), url=req.base + s['url']) for s in state['slides'] if s['position'] == position]
    return reply(0, '成功', rows[:limit])


@route('GET', 'notice')
def notice(req):
    return reply(0, '成功', state['notices'])


@route('GET', 'article')
def article_list(req):
    cate_id, limit = int(req.param('cate_id', 0)), int(req.param('limit', 10))
    rows = [{'article_id': a['article_id'], 'cate_id': a['cate_id'], 'cate_name': state['categories'][str(a['cate_id'])],
             'title': a['title'], 'desc': a['desc'], 'cover_image': file_url(req, a['cover_image']),
             'like_num': a['like_num'], 'created_at': a['created_at']}
            for a in state['articles'] if a['cate_id'] == cate_id]
    return reply(0, '成功', {'total': len(rows), 'data': rows[:limit]})


@route('GET', r'article/(\d+)')
def article_page(req, article_id):
    a = next((a for a in state['articles'] if a['article_id'] == int(article_id)), None)
    if a is None:
        return reply(1, '文章不存在')
    return page(a['title'], a['content'])


@route('GET', 'upload_step')
def upload_step(req):
    m = req.member()
    if m is None:
        return reply(1, '请重新登录')
    steps = state.setdefault('steps', {}).setdefault(str(m['member_id']), {})
    steps[today()] = int(req.param('step_number', 0))
    yesterday = time.strftime('%Y-%m-%d', time.localtime(time.time() - 86400))
    if int(req.param('yesterday_step_number', 0)) > 0:
        steps[yesterday] = int(req.param('yesterday_step_number'))
    return reply(0, '上传成功')
